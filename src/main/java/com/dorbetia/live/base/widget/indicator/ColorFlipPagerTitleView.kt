package com.dorbetia.live.base.widget.indicator

import android.content.Context
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/** A tab title whose colour and text size flip between the normal and the selected ones. */
class ColorFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    var normalTextSize: Float = 14f
    var selectedTextSize: Float = 14f

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
    }
}
