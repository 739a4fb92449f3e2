package com.dorbetia.live.base.utils.typeface

import android.graphics.Typeface

/**
 * The typefaces of the app's texts: plain, title (bold) and numbers.
 */
object TypeFaceHelper {
    @JvmStatic
    fun getCurrentTypeface(): Typeface = Typeface.DEFAULT

    @JvmStatic
    fun getCurrentTitleTypeface(): Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getCurrentBoldTypeface(): Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getCurrentNumberTypeface(): Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getCurrentNumberBoldTypeface(): Typeface = Typeface.DEFAULT_BOLD
}
