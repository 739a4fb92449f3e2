package com.lorrelix.social.base.ext

import android.content.res.Resources
import android.view.View

/** Shows the view when [show], else hides it (GONE). */
fun View.showGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** This many dp, in pixels. */
fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
