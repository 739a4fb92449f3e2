/*
 * Shows fortune items in a list, one cell per item. setList swaps in the whole content, and each
 * bind copies the item's value and name into its cell's two text views.
 */
package com.dorbetia.live.activity.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.bean.userLevel.FortuneItem

/** The account's fortune figures, a cell each: the value over its name. */
class FortunesAdapter : RecyclerView.Adapter<FortunesAdapter.Holder>() {
    private val items = mutableListOf<FortuneItem>()

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_fortune, parent, false)) {
        // The !! makes a layout without tv_value or tv_name fail when the holder is created, not
        // later at bind.
        val value: TextView = itemView.findViewById(R.id.tv_value)!!
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
    }

    /**
     * Clears before adding, so an empty list empties the list.
     */
    fun setList(list: List<FortuneItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.value.text = items[position].value
        holder.name.text = items[position].name
    }

    override fun getItemCount() = items.size
}
