package com.dorbetia.android

import android.content.Context
import com.dorbetia.live.base.DorbetiaApp

/**
 * The application context, for code that has no Context at hand.
 */
object GlobalContext {
    @JvmStatic
    fun get(): Context = DorbetiaApp.getInstance()
}
