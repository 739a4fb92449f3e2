package com.dorbetia.live.base.utils

import android.content.ContextWrapper
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

private val SIZE_ATTRS = intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)

/** The view's android:layout_width and android:layout_height, as given in [attrs]. */
fun View.getTypedArray(attrs: AttributeSet): TypedArray = context.obtainStyledAttributes(attrs, SIZE_ATTRS)

/** The layout width read by [getTypedArray] (a size in px, MATCH_PARENT or WRAP_CONTENT), or null. */
fun getAttrWidth(ta: TypedArray): Int? =
    if (ta.hasValue(0)) ta.getLayoutDimension(0, 0) else null

/** The layout height read by [getTypedArray], or null. */
fun getAttrHeight(ta: TypedArray): Int? =
    if (ta.hasValue(1)) ta.getLayoutDimension(1, 0) else null

/** The lifecycle of the screen (or other owner) that hosts the view, or null. */
fun View.getLifecycle(): Lifecycle? {
    var ctx = context
    while (ctx is ContextWrapper) {
        if (ctx is LifecycleOwner) return ctx.lifecycle
        ctx = ctx.baseContext
    }
    return null
}

/** The lifecycle of the view's host (its activity), if it has one. */
@JvmName("getLifecycleOf")
fun getLifecycle(view: View): Lifecycle? = view.getLifecycle()
