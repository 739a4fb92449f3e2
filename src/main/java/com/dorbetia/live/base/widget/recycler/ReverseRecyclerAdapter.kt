/*
 * Wraps a child adapter and shows its items in reordered grid slots. Each source item is placed at
 * the display index given by reverseIndex, and binding maps a slot back with
 * positionFromReversePosition. The init block registers this wrapper with the child and attaches
 * an observer, so each change the child reports rebuilds mList through setList. mList is padded
 * with Empty markers up to fullItemCount. Those slots get the STUB view type and a blank view, and
 * all other calls go to the child with the source position.
 */
package com.dorbetia.live.base.widget.recycler

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * @Desc 瀑布流 展示函数和传入的相反
 * 1 3 5
 * 2 4 6
 * 显示成
 * 5 3 1
 * 6 4 2
 */
class ReverseRecyclerAdapter<VH: RecyclerView.ViewHolder>(
    inAdapter: ReverseRecyclerAdapterChild<VH>,
    var columnCount: Int,
    var rowCount: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type for padding slots. If the child returned this value too, its holders would be
         * created as blank views and never bound.
         */
        const val STUB = 4985629
    }

    internal val perPageSize: Int
        get() = columnCount * rowCount

    /**
     * Items in display order plus Empty padding. After setList its size is already a fullItemCount
     * result, so getItemCount returns mList.size.
     */
    internal var mList = ArrayList<Any>()
    /**
     * Unchecked cast so the child's typed methods accept the base ViewHolder type this adapter
     * exchanges with RecyclerView.
     */
    private val adapter = inAdapter as ReverseRecyclerAdapterChild<RecyclerView.ViewHolder>

    init {
        inAdapter.setReverseAdapter(this)
        inAdapter.registerAdapterDataObserver(DataObserver(inAdapter))
    }

    override fun getItemViewType(position: Int): Int {
        // 需要占位处理
        if (getItem(position).javaClass == Empty::class.java) {
            return STUB
        }
        return adapter.getItemViewType(positionFromReversePosition(position))
    }

    override fun getItemCount(): Int {
        return fullItemCount(mList.size)
    }

    private fun pageCount() = pageCount(mList.size)
    /**
     * Ceiling division: with perPageSize 6, a size of 7 gives 1 + 1 = 2 pages.
     */
    private fun pageCount(listSize: Int) = listSize / perPageSize + if (listSize % perPageSize == 0) 0 else 1

    /**
     * @param list 源数据
     * @return 调整顺序后的List
     */
    private fun reverseList(list: List<Any>): List<Any> {
        // 占位处理
        val mutableList = ArrayList(list)
        val fullItemCount = fullItemCount(list.size)
        // Pad first so every slot of the last page has an entry to move.
        while (mutableList.size < fullItemCount) {
            mutableList.add(Empty())
        }
        // 逆向排序
        return Array<Any>(fullItemCount) {
            Empty()
        }.apply {
            // With 3 columns, 2 rows and items a to f, the result is c b a f e d.
            mutableList.forEachIndexed { index, any ->
                val reverseIndex = reverseIndex(index, fullItemCount)
                this[reverseIndex] = any
            }
        }.toList()
    }

    /**
     * 源list的index算出在逆向list中需要显示的index
     */
    internal fun reverseIndex(position: Int, fullItemCount: Int): Int {
        // Once a full page exists, the first columnCount positions of a page shift down by
        // columnCount and the rest shift up. With full 6 and 3 columns, position 0 gives 6-1-0-3 =
        // 2 and position 3 gives 6-1-3+3 = 5. With full 12, position 6 gives 2, so whole pages
        // swap as well.
        return if (rowCount > 1) {
            if (position % perPageSize < columnCount) {
                // A方向
                fullItemCount - 1 - position - if (fullItemCount >= perPageSize) columnCount else 0
            } else {
                // B方向
                fullItemCount - 1 - position + if (fullItemCount >= perPageSize) columnCount else 0
            }
        } else {
            // With one row the full count is a multiple of columnCount, so the remainder is 0 and
            // this is a plain mirror: with 4 columns, 0 maps to 3.
            fullItemCount - 1 - position + fullItemCount % perPageSize
        }
    }

    /**
     * @param reverseIndex 逆向list所绑定的position
     * @return 逆向前所需要绑定的源list的position
     */
    fun positionFromReversePosition(reverseIndex: Int): Int {
        return positionFromReversePosition(reverseIndex, fullItemCount(mList.size))
    }

    fun positionFromReversePosition(reverseIndex: Int, fullItemCount: Int): Int {
        // Same formulas as reverseIndex, so the mapping undoes itself: with full 6 and 3 columns,
        // slot 2 gives 6-1-2-3 = 0.
        return if (perPageSize == columnCount) {
            fullItemCount - 1 - reverseIndex + fullItemCount % perPageSize
        } else {
            if (reverseIndex % perPageSize < columnCount) {
                // A方向
                fullItemCount - 1 - reverseIndex - if (fullItemCount >= perPageSize) columnCount else 0
            } else {
                // B方向
                fullItemCount - 1 - reverseIndex + if (fullItemCount >= perPageSize) columnCount else 0
            }
        }
    }

    /**
     * 实际列表的长度
     */
    internal fun fullItemCount(realSize: Int): Int {
        if (realSize == 0) {
            return 0
        }
        // With 3 columns and 2 rows, 2 items give 3, 5 give 6, and 7 give 12.
        return if (realSize <= columnCount) columnCount else pageCount(realSize) * perPageSize
    }

    inner class Empty
    inner class EmptyVH(parent: ViewGroup): RecyclerView.ViewHolder(View(parent.context))
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == STUB) {
            // do nothing
            EmptyVH(parent)
        } else {
            adapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, reversePosition: Int) {
        // Padding slots keep their blank view and never reach the child.
        if(getItemViewType(reversePosition) != STUB) {
            // 将 源position 转换成 逆向之前的position
            val position = positionFromReversePosition(reversePosition)
            adapter.onBindViewHolder(vh, position)
        }
    }

    fun setList(list: List<Any>) {
        mList = ArrayList<Any>().apply {
            addAll(list)
        }.let {
            reverseList(it)
        }.let {
            ArrayList(it)
        }

        // Every slot may have moved, so only a full refresh is issued.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        return mList[position]
    }

    private inner class DataObserver(var adapter: ReverseRecyclerAdapterChild<*>) : RecyclerView.AdapterDataObserver() {
        /**
         * Each notification rebuilds the whole list from the child's items, whatever range it
         * names.
         */
        override fun onChanged() {
            setList(adapter.items)
        }

        override fun onItemRangeChanged(childPositionStart: Int, itemCount: Int) {
            setList(adapter.items)
        }

        override fun onItemRangeInserted(childPositionStart: Int, itemCount: Int) {
            setList(adapter.items)
        }

        override fun onItemRangeRemoved(childPositionStart: Int, itemCount: Int) {
            setList(adapter.items)
        }

        override fun onItemRangeMoved(fromChildPosition: Int, toChildPosition: Int, itemCount: Int) {
            setList(adapter.items)
        }

        private fun getReversePosition(childPositionStart: Int): Int {
            return reverseIndex(childPositionStart, fullItemCount(mList.size))
        }
    }
}
