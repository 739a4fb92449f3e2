/*
 * Keeps the room's sent gifts as yellow text rows in a RecyclerView and appends each new effect at
 * the end. An effect with a nonzero comboId replaces the earlier row that has the same comboId,
 * sender account and gift id. A combo's count therefore updates in place instead of stacking up
 * rows.
 */
package com.dorbetia.live.fragment.adapter

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.bean.gift.GiftEffect

/** The room's gift row: the gifts sent, newest last; a combo's next step replaces its row. */
class LiveGiftEffectAdapter : RecyclerView.Adapter<LiveGiftEffectAdapter.VH>() {
    val list = mutableListOf<GiftEffect>()

    class VH(val textView: FontTextView) : RecyclerView.ViewHolder(textView)

    fun add(effect: GiftEffect) {
        // comboId 0 means no combo, so such an effect always gets a new row; indexOfFirst gives -1
        // when no row matches.
        val same = if (effect.comboId == 0) -1 else list.indexOfFirst {
            it.comboId == effect.comboId && it.sender.accountId == effect.sender.accountId && it.gift.id == effect.gift.id
        }
        if (same >= 0) {
            list[same] = effect
            notifyItemChanged(same)
        } else {
            list.add(effect)
            notifyItemInserted(list.size - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(FontTextView(parent.context).apply {
        setTextColor(Color.YELLOW)
        setPadding(0, 4, 0, 4)
    })

    override fun onBindViewHolder(holder: VH, position: Int) {
        val e = list[position]
        // An empty nickname falls back to the account id, for example "nick: Rose x3".
        holder.textView.text = "${e.sender.nickname.ifEmpty { e.sender.accountId }}: ${e.gift.name} x${e.count}"
    }

    override fun getItemCount() = list.size
}
