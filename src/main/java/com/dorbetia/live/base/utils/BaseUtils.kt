/*
 * Hands out the application instance as a Context for code that holds none.
 */
package com.dorbetia.live.base.utils

import android.content.Context
import com.dorbetia.live.base.DorbetiaApp

object BaseUtils {
    @JvmStatic
    fun getContext(): Context = DorbetiaApp.getInstance()
}
