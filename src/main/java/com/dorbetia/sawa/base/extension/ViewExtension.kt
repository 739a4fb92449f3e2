/*
 * View helpers: the inflater of the view's context, margin params made and stored when needed, and
 * setters for the three visibility states.
 */
package com.dorbetia.sawa.base.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** The view's margin params; a view whose params carry no margins gets margin params put in. */
val View.marginLayoutParams: ViewGroup.MarginLayoutParams
    get() {
        val lp = layoutParams
        if (lp is ViewGroup.MarginLayoutParams) return lp
        // A detached view gets wrap_content sizes; otherwise the copy keeps the old width and
        // height.
        val mlp = if (lp == null) ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else ViewGroup.MarginLayoutParams(lp)
        // Stored back so later margin changes land on the params the view actually uses.
        layoutParams = mlp
        return mlp
    }

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.toInvisible() {
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
