package com.dorbetia.live.base.widget.navigator

import android.content.Context
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** A tab navigator that can change one tab's title in place. */
class BZCommonNavigator(context: Context) : CommonNavigator(context) {
    fun notifyItemChanged(index: Int, text: CharSequence) {
        (getPagerTitleView(index) as? TextView)?.text = text
    }
}
