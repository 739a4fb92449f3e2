package com.dorbetia.live.base.widget

import androidx.recyclerview.widget.RecyclerView

/** Joins a page indicator to a pager: the indicator follows the page that the pager settles on. */
object ViewPagerHelper {
    fun bind(indicator: CircleIndicator, pager: GridPagerView) {
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) indicator.setSelect(pager.currentPage)
            }
        })
    }
}
