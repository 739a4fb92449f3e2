package com.dorbetia.live.base.utils

import android.graphics.BzRect
import android.graphics.Rect
import android.view.View
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil

/** The view's visible rect in window coordinates, with the app's layout direction. */
fun View.getGlobalVisibleBzRect(): BzRect = BzRect(Rect().also { getGlobalVisibleRect(it) }, GlobalDirectionUtil.isRtl())
