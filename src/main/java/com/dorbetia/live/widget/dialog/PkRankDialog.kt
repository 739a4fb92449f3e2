/*
 * Shows a bottom sheet with a row of two tabs above a single container. Each tab shows its own
 * LivePkRankFragment page, built with true for this side and false for the other. setCurrent fills
 * the container with the chosen page's view and recolours the tabs; nothing is shown until it is
 * first called, since current starts at -1. Rank updates go to both pages, and cancel destroys
 * both pages.
 */
package com.dorbetia.live.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.fragment.LivePkRankFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The PK's supporters, a tab for each side (0 this side, 1 the other side).
 */
class PkRankDialog(
    context: Context,
    val roomId: Int,
    val roomDetail: RoomDetail,
    val isAudienceLink: Boolean
) : BottomSheetDialog(context) {
    val pages = listOf(
        LivePkRankFragment(context, roomId, roomDetail, true, isAudienceLink),
        LivePkRankFragment(context, roomId, roomDetail, false, isAudienceLink),
    )
    private val container = FrameLayout(context)
    /**
     * A tab's index in this list is the page index passed to setCurrent, so tabs and pages must
     * stay in the same order.
     */
    val tabs = listOf(R.string.live_pk_rank_this_side, R.string.live_pk_rank_that_side).mapIndexed { i, title ->
        FontTextView(context).apply {
            setText(title)
            setPadding(32, 24, 32, 24)
            setOnClickListener { setCurrent(i) }
        }
    }
    var current = -1
        private set

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val tabRow = LinearLayout(context)
        tabs.forEach { tabRow.addView(it) }
        root.addView(tabRow)
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    fun setCurrent(index: Int) {
        current = index
        container.removeAllViews()
        // Calls createView on the chosen page on every switch, with the container as parent, after
        // the old view is removed. An index outside 0..1 throws.
        container.addView(pages[index].createView(container))
        // Gives the chosen tab the parsed accent colour and every other tab grey.
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.parseColor("#FF6A2CFF") else Color.GRAY) }
    }

    /** New supporters from the room's messages, for both sides. */
    fun updatePkRank(rank: PkRankResult) {
        pages.forEach { it.updateRank(rank) }
    }

    /**
     * Destroys the pages before the sheet's own cancel runs.
     */
    override fun cancel() {
        pages.forEach { it.destroy() }
        super.cancel()
    }
}
