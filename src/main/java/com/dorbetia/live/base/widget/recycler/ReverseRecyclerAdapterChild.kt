package com.dorbetia.live.base.widget.recycler

import androidx.recyclerview.widget.RecyclerView

/** An adapter whose items a ReverseRecyclerAdapter lays out in reverse page order. */
abstract class ReverseRecyclerAdapterChild<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /** The items in their own order. */
    abstract val items: List<Any>
    private var reverseAdapter: ReverseRecyclerAdapter<VH>? = null

    fun setReverseAdapter(adapter: ReverseRecyclerAdapter<VH>) {
        reverseAdapter = adapter
    }

    override fun getItemCount(): Int = items.size
}
