package com.dorbetia.live.base.utils

import android.graphics.BzRect
import android.graphics.Rect
import android.view.View
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil

/** The view's visible rect in window coordinates, with the app's layout direction. */
fun View.getGlobalVisibleBzRect(): BzRect = BzRect(Rect().also { getGlobalVisibleRect(it) }, GlobalDirectionUtil.isRtl())

/** The view's rect on the screen (from its location on screen and its size), with the app's layout direction. */
fun View.getLocationOnScreenBzRect(): BzRect {
    val location = IntArray(2).also { getLocationOnScreen(it) }
    return BzRect(Rect(location[0], location[1], location[0] + width, location[1] + height), GlobalDirectionUtil.isRtl())
}
