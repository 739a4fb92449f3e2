package com.dorbetia.live.base.utils

import android.graphics.Bitmap
import android.graphics.Color

/** Small helpers of the live module. */
object Utils {
    /** The colour of "#RRGGBB" or "#AARRGGBB"; black when the text is not a colour. */
    @JvmStatic
    fun parseColor(color: String?): Int = runCatching { Color.parseColor(color) }.getOrDefault(Color.BLACK)

    /** [bitmap] scaled to [width] x [height]. */
    @JvmStatic
    fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
}
