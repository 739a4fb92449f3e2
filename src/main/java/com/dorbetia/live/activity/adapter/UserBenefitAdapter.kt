/*
 * Lists a streamer level's benefits. setList replaces them all, and each bind writes the benefit's
 * name, the unlocking level as "LV.n" and the cell's opacity.
 */
package com.dorbetia.live.activity.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.bean.fans.StreamerLevelBenefit

/**
 * Level benefits, a cell each with the level that unlocks it; [showLock] dims the locked ones.
 */
class UserBenefitAdapter(private val showLock: Boolean) : RecyclerView.Adapter<UserBenefitAdapter.Holder>() {
    private val items = mutableListOf<StreamerLevelBenefit>()

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_benefit, parent, false)) {
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
        val level: TextView = itemView.findViewById(R.id.tv_level)!!
    }

    fun setList(list: List<StreamerLevelBenefit>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // Level 5 shows as "LV.5".
        holder.level.text = String.format("LV.%d", item.level)
        // A locked benefit drops to 40% opacity only when showLock is set; otherwise every cell is
        // opaque. Both cases are set on every bind, so recycled cells don't keep an old alpha.
        holder.itemView.alpha = if (showLock && !item.isUnlock) 0.4f else 1f
    }

    override fun getItemCount() = items.size
}
