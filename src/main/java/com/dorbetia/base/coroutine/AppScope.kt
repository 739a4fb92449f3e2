/*
 * Holds two process-wide scopes, one on the main thread and one on IO, for work that has to
 * outlive any screen.
 */
package com.dorbetia.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Process-wide coroutine scopes, never cancelled. */
object AppScope {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its other children.
     */
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = ioScope.launch(block = block)
}
