/*
 * Null-safe visibility helpers for views, plus string checks and parsing for uids; a null view is
 * simply skipped.
 */
package com.lorrelix.social.base.ext

import android.view.View
import com.lorrelix.social.xjfad.base.GlobalApp

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's space in the layout, unlike gone.
 */
fun View?.hide() {
    this?.visibility = View.INVISIBLE
}

fun showGone(view: View?, show: Boolean) = view?.showGone(show)

fun hide(vararg views: View?) = views.forEach { it.hide() }

fun gone(vararg views: View?) = views.forEach { it.gone() }

fun getString(resId: Int): String = GlobalApp.getSApp().getString(resId)

/** A usable uid: not blank and not "0". */
fun String?.isValid() = !isNullOrBlank() && this != "0"

fun String?.notValid() = !isValid()

/**
 * Trims first, so " 12 " gives 12; null, blank or non-integer text gives 0.
 */
fun String?.toIntOr0() = this?.trim()?.toIntOrNull() ?: 0
