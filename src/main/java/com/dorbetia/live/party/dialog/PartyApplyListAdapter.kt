/*
 * Holds pending seat applies in its own list and builds each row in code, with avatar, name,
 * refuse and accept, without a layout file. setList replaces the list. add first drops any earlier
 * apply of the same account, so a user appears once per add. remove, or update with an answer,
 * shrinks the list. A button tap only passes the apply to callback, with true for accept and false
 * for refuse; the tap itself removes nothing from the list.
 */
package com.dorbetia.live.party.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply
import com.dorbetia.live.party.bean.socket.PartyApplyResponse

/** The anchor's pending seat applies, each with accept and refuse. */
class PartyApplyListAdapter(val roomId: Int) : RecyclerView.Adapter<PartyApplyListAdapter.Holder>() {
    var callback: ((LiveRoomPartySeatApply, Boolean) -> Unit)? = null
    private val items = mutableListOf<LiveRoomPartySeatApply>()

    class Holder(val row: LinearLayout, val avatar: ImageView, val name: TextView, val accept: TextView, val refuse: TextView) :
        RecyclerView.ViewHolder(row)

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<LiveRoomPartySeatApply>) {
        // Copies the entries into its own list, so later changes to the passed list do not reach
        // the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Adds an apply, in place of an earlier one of the same user. */
    fun add(apply: LiveRoomPartySeatApply) {
        remove(apply.account.accountId)
        items.add(apply)
        // The new apply is appended after any earlier one is removed, so it always becomes the
        // last row.
        notifyItemInserted(items.size - 1)
    }

    /** An answered apply leaves the list. */
    fun update(response: PartyApplyResponse) = remove(response.accountId)

    fun remove(accountId: String) {
        // Only the first row with that account id is removed; an unknown id changes nothing.
        val index = items.indexOfFirst { it.account.accountId == accountId }
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // Sizes are given in dp and multiplied by the screen density, so 56 dp at density 3 makes
        // a 168 px row.
        val density = context.resources.displayMetrics.density
        fun button(text: String, color: String) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor(color))
            setPadding((10 * density).toInt(), (6 * density).toInt(), (10 * density).toInt(), (6 * density).toInt())
        }
        val avatar = ImageView(context)
        val name = TextView(context).apply { setTextColor(Color.parseColor("#FF25252F")); textSize = 14f }
        val refuse = button(getString(R.string.live_cancel), "#FF848993")
        val accept = button(getString(R.string.live_confirm), "#FF7B61FF")
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (56 * density).toInt())
            addView(avatar, LinearLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt()))
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(refuse)
            addView(accept)
        }
        return Holder(row, avatar, name, accept, refuse)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val apply = items[position]
        holder.avatar.loadImageCircle(apply.account.icon)
        holder.name.text = apply.account.nickname
        // The listeners are set again at each bind, so a recycled row reports the apply it now
        // shows.
        holder.accept.setOnClickListener { callback?.invoke(apply, true) }
        holder.refuse.setOnClickListener { callback?.invoke(apply, false) }
    }
}
