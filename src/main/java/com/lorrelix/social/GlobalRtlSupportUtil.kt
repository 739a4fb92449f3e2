package com.lorrelix.social

import android.view.View

object GlobalRtlSupportUtil {
    /** A page that follows the language's direction lays out by locale, the others left to right. */
    @JvmStatic
    fun getLayoutDirection(autoRtl: Boolean) = if (autoRtl) View.LAYOUT_DIRECTION_LOCALE else View.LAYOUT_DIRECTION_LTR
}
