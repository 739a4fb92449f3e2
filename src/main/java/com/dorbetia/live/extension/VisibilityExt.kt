/*
 * Visibility shortcuts for views; hiding uses GONE, which also frees the view's layout space.
 */
package com.dorbetia.live.extension

import android.view.View

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Fades the view out, then hides it. */
fun View.animGone(duration: Long = 200L) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        // Alpha is restored so that a later toVisible shows the view opaque.
        alpha = 1f
    }.start()
}
