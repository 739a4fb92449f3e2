/*
 * Builds GradientDrawable shapes through a fluent builder. shape() picks the form, size() and
 * solid() only record values, and create() applies them all to a new drawable. Because nothing is
 * applied before create(), the setters may be called in any order.
 */
package com.dorbetia.android.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** Builds plain shape drawables in code. */
object Drawables {
    enum class Shape(val value: Int) {
        RECT(GradientDrawable.RECTANGLE),
        OVAL(GradientDrawable.OVAL),
    }

    fun shape(shape: Shape) = ShapeBuilder(shape)

    class ShapeBuilder(private val shape: Shape) {
        // Stays -1 unless size() is called, and create() passes it to setSize as it is.
        private var width = -1
        private var height = -1
        // Holds a resolved colour, not a resource id. It stays 0, which is fully transparent,
        // unless solid() is called.
        private var color = 0

        /** The intrinsic size, in px. */
        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }

        /** The fill, a colour resource. */
        fun solid(@ColorRes color: Int) = apply { this.color = ContextCompat.getColor(Utils.getApp(), color) }

        fun create(): Drawable = GradientDrawable().also {
            it.shape = shape.value
            it.setSize(width, height)
            it.setColor(color)
        }
    }
}
