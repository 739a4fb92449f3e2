/*
 * Hands each job to one shared cached thread pool, which reuses idle threads; the worker thread
 * takes the job's name before the job runs.
 */
package com.lorrelix.social.xjfad.manager

import java.util.concurrent.Executors

/** Runs small jobs off the main thread. */
class CommonTaskManager private constructor() {
    private val executor = Executors.newCachedThreadPool()

    fun execute(name: String, task: () -> Unit) {
        executor.execute {
            Thread.currentThread().name = name
            task()
        }
    }

    companion object {
        private val instance = CommonTaskManager()

        @JvmStatic
        fun get() = instance
    }
}
