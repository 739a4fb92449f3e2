package com.dorbetia.live.base.widget.recycler.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of one item layout, with header views before the data and footer views after
 * it. Data rows have view type 0 (a subclass may give them others); the first header is
 * TYPE_HEADER and the first footer TYPE_FOOTER (more of them get types of their own).
 */
abstract class RCommonAdapter<T>(protected val mContext: Context, private val layoutId: Int) :
    RecyclerView.Adapter<RCommonViewHolder>() {
    private val datas = mutableListOf<T>()
    private val headers = mutableListOf<View>()
    private val footers = mutableListOf<View>()

    val headerCount: Int get() = headers.size
    val dataCount: Int get() = datas.size

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    fun addFooterView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    fun addDatas(list: List<T>, isClear: Boolean) {
        if (isClear) datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    /** The data item at an adapter position (null on a header or footer). */
    fun getItem(position: Int): T? = datas.getOrNull(position - headers.size)

    abstract fun convert(vh: RCommonViewHolder, position: Int)

    override fun getItemCount(): Int = headers.size + datas.size + footers.size

    override fun getItemViewType(position: Int): Int = when {
        position < headers.size -> if (position == 0) TYPE_HEADER else MORE_HEADERS - position
        position >= headers.size + datas.size -> (position - headers.size - datas.size).let { if (it == 0) TYPE_FOOTER else MORE_FOOTERS - it }
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCommonViewHolder {
        val view = when {
            viewType == TYPE_HEADER -> headers[0]
            viewType == TYPE_FOOTER -> footers[0]
            viewType in MORE_FOOTERS - footers.size until MORE_FOOTERS -> footers[MORE_FOOTERS - viewType]
            viewType in MORE_HEADERS - headers.size until MORE_HEADERS -> headers[MORE_HEADERS - viewType]
            else -> LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        }
        (view.parent as? ViewGroup)?.removeView(view)
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return RCommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RCommonViewHolder, position: Int) {
        if (getItem(position) != null) convert(holder, position)
    }

    companion object {
        const val TYPE_HEADER = -666
        const val TYPE_FOOTER = -667
        private const val MORE_HEADERS = -1000
        private const val MORE_FOOTERS = -2000
    }
}
