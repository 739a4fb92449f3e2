package com.dorbetia.live.base.utils

import android.graphics.drawable.GradientDrawable

object DrawableUtils {
    /** A rectangle of [color] with corners of [radius] px. */
    @JvmStatic
    fun getRoundCornerDrawable(color: Int, radius: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

    /** A gradient of [colors] running in [orientation]. */
    @JvmStatic
    fun getGradientDrawable(colors: IntArray, orientation: GradientDrawable.Orientation): GradientDrawable =
        GradientDrawable(orientation, colors)
}
