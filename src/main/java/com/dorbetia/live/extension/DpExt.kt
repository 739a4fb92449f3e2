/*
 * Converts dp to px with the system display density, rounding by adding 0.5 and then truncating:
 * 10 dp at density 2.75 gives 28.
 */
package com.dorbetia.live.extension

import android.content.res.Resources

/** dp to px, rounded. */
fun getDp(dp: Int): Int = getDp(dp.toDouble())

fun getDp(dp: Double): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5).toInt()

val Int.dp: Int
    @JvmName("dpExt") get() = getDp(this)

@JvmName("getDpExt")
fun Int.getDp(): Int = getDp(this)

@JvmName("getDpDoubleExt")
fun Double.getDp(): Int = getDp(this)

val Double.dp: Int
    @JvmName("dpDoubleExt") get() = getDp(this)

/**
 * The value is rounded to whole pixels before the Float conversion.
 */
val Int.dpf: Float
    get() = getDp(this).toFloat()
