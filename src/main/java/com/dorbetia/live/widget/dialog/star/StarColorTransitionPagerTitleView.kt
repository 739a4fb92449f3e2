package com.dorbetia.live.widget.dialog.star

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * The star plan's tab title: bold dark when selected, grey otherwise.
 */
class StarColorTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    init {
        textSize = 16f
        selectedColor = Color.parseColor("#1A1A1A")
        normalColor = Color.parseColor("#909090")
    }
}
