package com.dorbetia.live.push.bean

import com.dorbetia.live.bean.auth.RPAuthResult

/** A real-person check's result for the screen: passed, the check's outcome, failed on the way. */
data class RpResultData(
    val pass: Boolean,
    val rpResult: RPAuthResult?,
    val failed: Boolean = false,
    val isModify: Boolean = false,
)
