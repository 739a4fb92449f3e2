/*
 * Visibility shortcuts and long toasts.
 */
package com.dorbetia.live.base.utils

import android.view.View
import androidx.annotation.StringRes
import com.dorbetia.android.utils.Toasty

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun toastLong(msg: String?) = Toasty.showLong(msg)

fun toastLong(@StringRes res: Int) = Toasty.showLong(res)

/**
 * Renamed because it and toastLong(Int) would both compile to toastLong(int) in this file's class.
 */
@JvmName("toastLongOf")
fun Int.toastLong() = Toasty.showLong(this)
