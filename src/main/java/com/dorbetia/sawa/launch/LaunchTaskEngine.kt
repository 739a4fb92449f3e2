package com.dorbetia.sawa.launch

import android.content.Context
import com.dorbetia.library.log.L
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

/**
 * Runs the launch tasks: each after the tasks it was put after, main-thread tasks on the calling
 * (main) thread and the others on background threads. waitLaunch returns when all have run.
 */
class LaunchTaskEngine(val context: Context) {
    private val tasks = LinkedHashMap<LaunchTask, MutableList<LaunchTask>>()

    inner class Added(private val task: LaunchTask) {
        /** Runs the task only after the given ones. */
        fun afterTask(vararg before: LaunchTask): Added {
            tasks.getValue(task).addAll(before)
            return this
        }
    }

    fun addTask(task: LaunchTask): Added {
        tasks.getOrPut(task) { mutableListOf() }
        return Added(task)
    }

    fun waitLaunch() {
        val start = System.currentTimeMillis()
        runBlocking {
            val jobs = HashMap<LaunchTask, Deferred<Unit>>()
            fun job(task: LaunchTask): Deferred<Unit> = jobs.getOrPut(task) {
                val before = tasks[task].orEmpty().filter { it in tasks }.map { job(it) }
                async(if (task.isMainThread) coroutineContext else Dispatchers.IO) {
                    before.awaitAll()
                    task.run()
                }
            }
            tasks.keys.toList().map { job(it) }.awaitAll()
        }
        L.i(TAG, "launch of ${tasks.size} tasks took ${System.currentTimeMillis() - start} ms")
    }

    private companion object {
        const val TAG = "LaunchTaskEngine"
    }
}
