package com.dorbetia.sawa.base.extension

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dorbetia.android.GlobalContext

/** A colour resource, read with the application context. */
fun getColorGlobal(@ColorRes res: Int): Int = ContextCompat.getColor(GlobalContext.get(), res)

/** A string resource with each "{name}" placeholder replaced by its value. */
fun getString2(@androidx.annotation.StringRes res: Int, vararg values: Pair<String, Any?>): String =
    values.fold(GlobalContext.get().getString(res)) { text, (key, value) -> text.replace(key, value.toString()) }
