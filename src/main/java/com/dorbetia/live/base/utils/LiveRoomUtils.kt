package com.dorbetia.live.base.utils

import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorbetia.android.utils.Toasty
import com.dorbetia.base.dev.DevConstants
import com.google.gson.Gson

/** The app's Gson that leaves HTML characters as they are. */
fun getDisableHtmlGson(): Gson = disableHtmlGson

/** The app's Gson. */
val gson: Gson
    get() = com.dorbetia.live.base.utils.gson.GsonHelper.getGson()

/** A toast shown in debug builds only. */
fun debugToast(msg: String) {
    if (DevConstants.DEBUG) Toasty.showShort(msg)
}

/** The SP key of the teenager mode switch. */
const val KEY_TEENAGER_MODE = "teenager_mode"

/** In teenager mode the room plays no effects. */
fun isTeenager(): Boolean = SPUtils.getInstance().getBoolean(KEY_TEENAGER_MODE, false)

fun getScreenHeight(): Int = BaseUtils.getContext().resources.displayMetrics.heightPixels

val screenHeight: Int
    @JvmName("screenHeight") get() = getScreenHeight()

fun ImageView.loadImageCircle(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

/** Clears what the image view shows (and any load still running for it). */
fun ImageView.clear() {
    Glide.with(this).clear(this)
    setImageDrawable(null)
}

/** The text of this string resource. */
fun Int.getString(): String = BaseUtils.getContext().getString(this)

/** The screen's height, for a part of a screen. */
fun androidx.fragment.app.Fragment.getScreenHeight(): Int = BaseUtils.getContext().resources.displayMetrics.heightPixels
