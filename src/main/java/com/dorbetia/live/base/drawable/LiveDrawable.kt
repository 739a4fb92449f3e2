package com.dorbetia.live.base.drawable

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.dorbetia.live.base.utils.Utils

/** Drawables that the server describes: a rounded shape of one colour. */
object LiveDrawable {
    class Shape(val color: String, val radiusDp: Int)

    fun drawable(shape: Shape): Drawable = GradientDrawable().apply {
        setColor(Utils.parseColor(shape.color))
        cornerRadius = shape.radiusDp * Resources.getSystem().displayMetrics.density
    }
}
