package com.dorbetia.sawa.base.extension

import android.graphics.Rect
import android.view.View

/** The part of this view that is visible, in window coordinates. */
fun View.getGlobalVisibleRect(): Rect = Rect().also { getGlobalVisibleRect(it) }
