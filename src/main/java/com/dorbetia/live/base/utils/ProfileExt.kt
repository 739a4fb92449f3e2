package com.dorbetia.live.base.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** The view's children, in order. */
fun ViewGroup.getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }

/** A string resource with each "{name}" placeholder of [pairs] replaced by its value. */
fun getString2(@StringRes res: Int, vararg pairs: Pair<String, Any?>): String =
    pairs.fold(getString(res)) { text, (key, value) -> text.replace(key, value.toString()) }

/** Loads [url] cut to a circle, showing [placeholder] until then and when there is none. */
fun ImageView.loadImageCircle(url: String?, @DrawableRes placeholder: Int = 0) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(this)
}

/** A colour resource. */
fun getColorCompat(@androidx.annotation.ColorRes res: Int): Int = getColor(res)

