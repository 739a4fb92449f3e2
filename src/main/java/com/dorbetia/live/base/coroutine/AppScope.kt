package com.dorbetia.live.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as scopeLaunch

/** The live module's name for the process-wide main scope of com.dorbetia.base.coroutine.AppScope. */
object AppScope : CoroutineScope by com.dorbetia.base.coroutine.AppScope.mainScope {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scopeLaunch(block = block)
}
