package com.dorbetia.sawa.base.extension

import android.graphics.Rect
import android.view.View

/** The part of this view that is visible, in window coordinates. */
fun View.getGlobalVisibleRect(): Rect = Rect().also { getGlobalVisibleRect(it) }

/** The layout inflater of this view's context. */
@JvmName("layoutInflaterOf")
fun View.getLayoutInflater(): android.view.LayoutInflater = android.view.LayoutInflater.from(context)

/** Visible, or invisible (keeping its space). */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/** The view's visible rect on the screen. */
@JvmName("globalVisibleRectOf")
fun getGlobalVisibleRect(view: View): Rect = view.getGlobalVisibleRect()
