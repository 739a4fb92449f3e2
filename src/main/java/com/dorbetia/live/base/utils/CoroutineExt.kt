package com.dorbetia.live.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Runs [block] on the app's IO scope. */
fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = com.dorbetia.base.coroutine.AppScope.launchIO(block)
