package com.dorbetia.live.extension

import android.content.res.Resources

/** dp to px, rounded. */
fun getDp(dp: Int): Int = getDp(dp.toDouble())

fun getDp(dp: Double): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5).toInt()

val Int.dp: Int
    @JvmName("dpExt") get() = getDp(this)
