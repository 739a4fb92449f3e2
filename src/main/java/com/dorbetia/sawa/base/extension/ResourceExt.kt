package com.dorbetia.sawa.base.extension

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dorbetia.android.GlobalContext

/** A colour resource, read with the application context. */
fun getColorGlobal(@ColorRes res: Int): Int = ContextCompat.getColor(GlobalContext.get(), res)
