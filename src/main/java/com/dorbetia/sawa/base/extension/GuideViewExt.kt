/*
 * Margin and parent helpers; setBottomMargin assigns layoutParams back so the view is laid out
 * again.
 */
package com.dorbetia.sawa.base.extension

import android.view.View
import android.view.ViewGroup

fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams = marginLayoutParams

fun View.getParentView(): View = parent as View

fun View.setBottomMargin(margin: Int) {
    layoutParams = getMarginLayoutParams().apply { bottomMargin = margin }
}

/**
 * Truncates, so 12.7f gives 12.
 */
fun View.setBottomMargin(margin: Float) = setBottomMargin(margin.toInt())
