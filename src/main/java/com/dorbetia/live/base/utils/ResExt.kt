/*
 * Helpers for string templating and toasts by resource id, EventBus registration that can be
 * repeated without error, a Gson for dumping beans, and JSON pretty-printing.
 */
package com.dorbetia.live.base.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorbetia.android.utils.Toasty
import com.dorbetia.base.dev.DevConstants
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus

@JvmName("getString2Ext")
fun Int.getString2(vararg pairs: Pair<String, Any?>): String = getString2(this, *pairs)

@JvmName("toastExt")
fun Int.toast() = toast(this)

fun toast(msg: String?) = Toasty.showShort(msg)

/** A toast that only the developer switch shows. */
fun mjxToast(msg: String) {
    if (DevConstants.isMaiJingxing) Toasty.showShort(msg)
}

fun Any.registerEventBus() {
    // Checked first because EventBus throws when an object is registered twice; unregistering is
    // guarded the same way.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
}

fun Any.unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
}

/** Gson that skips the fields of LiveData and other Android-side types, for dumps of beans. */
val exclusionStrategyGson: Gson by lazy {
    GsonBuilder().disableHtmlEscaping().setExclusionStrategies(object : ExclusionStrategy {
        // Skips fields whose declared type is in any android or androidx package, and whole
        // classes from androidx.lifecycle.
        override fun shouldSkipField(f: FieldAttributes) = f.declaredClass.name.startsWith("android")
        override fun shouldSkipClass(clazz: Class<*>) = clazz.name.startsWith("androidx.lifecycle")
    }).create()
}

/**
 * Text that is not valid JSON comes back unchanged; a new pretty-printing Gson is built on each
 * call.
 */
fun String.prettyJson(): String =
    runCatching { GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(this)) }.getOrDefault(this)
