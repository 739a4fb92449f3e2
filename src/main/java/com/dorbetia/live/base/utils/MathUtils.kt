package com.dorbetia.live.base.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** [value] cut (not rounded) to [scale] decimals, without trailing zeros: (2, 12.3456) gives "12.34". */
    @JvmStatic
    fun getScaleRoundDown(scale: Int, value: Double): String =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
