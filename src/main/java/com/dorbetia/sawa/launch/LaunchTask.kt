package com.dorbetia.sawa.launch

import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One piece of the app's start. Its block runs once, however often and from wherever the task is
 * run; later runs wait for the first. A main-thread task runs on the main thread in a launch.
 */
class LaunchTask(val name: String, val isMainThread: Boolean = false, private val block: suspend () -> Unit) {
    private val started = AtomicBoolean(false)
    private val done = CompletableDeferred<Unit>()

    val isDone: Boolean get() = done.isCompleted

    suspend fun run() {
        if (started.compareAndSet(false, true)) {
            try {
                block()
                done.complete(Unit)
            } catch (e: Throwable) {
                done.completeExceptionally(e)
                throw e
            }
        } else {
            done.await()
        }
    }

    override fun toString(): String = "LaunchTask($name)"
}
