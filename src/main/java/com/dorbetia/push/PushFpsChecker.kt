/*
 * Watches publish-stream quality samples for low frame rates and posts "fps_error" and
 * "fps_recover" events on the EventBus. Each sample passed to onFps is handled on one background
 * thread. An abnormal sample starts a one-second RxJava ticker, and later abnormal samples are
 * kept in errorRecords, spaced by the configured check interval. On each tick, once the oldest
 * kept sample is older than the first-report or repeat interval, the ticker posts all kept samples
 * as a table and clears the list. A normal sample during monitoring disposes the ticker, which
 * resets its report state, and then posts the recovery event.
 */
package com.dorbetia.push

import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.live.push.base.PushLogger
import com.dorbetia.live.push.base.bean.AddEvent
import com.dorbetia.live.push.base.bean.PushSaPage
import com.dorbetia.live.push.base.bean.PushStreamConfig
import com.dorbetia.live.push.base.utils.PushSysProperties
import com.dorbetia.push.bean.ZegoPublishStreamQualityRecord
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * 帧率检查
 */
class PushFpsChecker {
    companion object {
        private const val TAG = "PushFpsChecker"
    }

    private fun getPushConfig(): PushStreamConfig = PushSysProperties.pushStreamConfig.get()
    private fun getLogger(): PushLogger = LivePushBaseHook.getPushLogger()

    /**
     * Samples of the current error episode, oldest first; while idle it holds only the latest
     * sample, and both threads touch it only under its own lock.
     */
    private val errorRecords = mutableListOf<ZegoPublishStreamQualityRecord>()
    /**
     * Non-null exactly while error monitoring runs; onFps uses its null state to tell monitoring
     * from idle.
     */
    private var disposable: Disposable? = null
    /**
     * False until the first report of an episode, so the first-report interval is used before the
     * repeat interval; cleared when the ticker is disposed.
     */
    private var fpsReported = false

    /**
     * A single thread keeps samples processed one at a time in arrival order.
     */
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor()

    /**
     * 在线程池中执行帧率更新逻辑，防止阻塞主线程
     */
    fun onFps(streamQuality: ZegoPublishStreamQuality) {
        // Locked because the ticker reads and clears the same list on another thread.
        exec { synchronized(errorRecords) {
            if (!getPushConfig().enableFpsCheck) {
                return@exec
            }
            val currentRecord =
                ZegoPublishStreamQualityRecord(System.currentTimeMillis(), streamQuality)
            // A sample with a frame rate (capture, encode or network) under the config's minimum
            // is abnormal; a good one ends the error monitoring that is running.
            val abnormal = minOf(streamQuality.vcapFps, streamQuality.vencFps, streamQuality.vnetFps) <
                    getPushConfig().defaultMinFps
            if (!abnormal && disposable != null) {
                // Disposing runs doOnDispose, which clears fpsReported and saTime before the
                // recovery event is posted.
                dispose()
                onFpsRecover()
            }
            // While idle the list is reset to this sample alone, so the abnormal sample that
            // starts monitoring becomes the episode's oldest record.
            if (disposable == null) {
                errorRecords.clear()
                errorRecords.add(currentRecord)
            } else {
                // An empty list takes this sample as the new baseline.
                val lastRecord = errorRecords.lastOrNull()
                // This branch is reached only by abnormal samples, because a normal one has
                // already ended monitoring above. The early return skips onFpsError, which would
                // only log while the ticker runs.
                if (lastRecord == null) {
                    errorRecords.add(currentRecord)
                    return@exec
                }
                val timeDiff = currentRecord.time - lastRecord.time
                getLogger().debug(
                    TAG,
                    "onFps: timeDiff=$timeDiff, ${currentRecord.streamQuality.toSimple()}"
                )
                // Example: with fpsCheckInterval 2000 ms and the last kept sample at t=10000, a
                // sample at t=11500 is dropped and one at t=12000 is kept.
                if (timeDiff >= getPushConfig().fpsCheck.fpsCheckInterval) {
                    errorRecords.add(currentRecord)
                    // Logs the whole seconds since the episode's oldest kept sample.
                    getLogger().info(TAG, "onFps at ${(currentRecord.time - errorRecords.first().time) / 1000}")
                }
            }
            if (abnormal) {
                onFpsError()
            }
        } }
    }

    fun start() {
        getLogger().debug(TAG, "start")
        // 重置错误信息
        dispose()
    }

    fun stop() {
        getLogger().debug(TAG, "stop")
        // 重置错误信息
        dispose()
    }

    /**
     * Disposing triggers the ticker's doOnDispose reset, and nulling marks the checker idle for
     * onFps.
     */
    private fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Time of the last report sent through saDebug. A value of 0 makes the next saTimeDiff equal
     * to the full current epoch time.
     */
    private var saTime = System.currentTimeMillis()

    /**
     * 帧率异常
     * 如果持续异常，按配置的间隔上报事件
     */
    private fun onFpsError() {
        // 如果未开始监听错误，开始监听推流过程中的帧率情况
        if (disposable?.isDisposed != false) {
            // Reached when no ticker exists or the ticker is disposed; otherwise the running
            // ticker already covers the episode.
            getLogger().saDebug(
                PushSaPage.PushFpsCheck,
                "onFpsError",
                strValue2 = "isDisposed=${disposable?.isDisposed}, 启动监听",
                tag = TAG
            )
            saTime = 0L
            // Ticks arrive on RxJava's computation scheduler, not the executor, which is why the
            // body locks errorRecords.
            disposable = Observable.interval(1, TimeUnit.SECONDS)
                .doOnDispose {
                    fpsReported = false
                    saTime = 0
                }
                .subscribe { index -> synchronized(errorRecords) {
                    if (errorRecords.isEmpty()) {
                        return@subscribe
                    }
                    // The record with the smallest time is the episode's oldest, since records are
                    // appended in time order.
                    val firstRecord = errorRecords.minByOrNull { it.time } ?: return@subscribe
                    val timeDiff = System.currentTimeMillis() - firstRecord.time
                    // Example: with a first interval of 10000 ms and a repeat of 30000 ms, the
                    // first report fires once the oldest sample is 10 s old. After the list is
                    // cleared, the next sample becomes the baseline and the next report waits 30 s
                    // from it.
                    val interval = if (fpsReported) {
                        getPushConfig().fpsCheck.fpsErrorAddEventInterval
                    } else {
                        getPushConfig().fpsCheck.fpsErrorAddEventFirstInterval
                    }
                    if (timeDiff >= interval) {
                        // Header row naming the columns of each row in strParam2.
                        val strParam1 = JSONArray().apply {
                            put("time")
                            put("vcapFps")
                            put("vencFps")
                            put("vnetFps")
                        }
                        val strParam2 = JSONArray()
                        errorRecords.forEach {
                            strParam2.put(JSONArray().apply {
                                put(it.time)
                                // Frame rates are truncated to whole numbers.
                                put(it.streamQuality.vcapFps.toInt())
                                put(it.streamQuality.vencFps.toInt())
                                put(it.streamQuality.vnetFps.toInt())
                            })
                        }
                        val saTimeDiff = System.currentTimeMillis() - saTime
                        val strValue =
                            "timeDiff=$timeDiff, saTimeDiff=$saTimeDiff, interval=$interval, saInterval=${getPushConfig().fpsCheck.fpsErrorSaInterval}"
                        val strValue2 = "strParam1 = $strParam1, strParam2 = $strParam2"
                        // Throttles only the saDebug log; the event below is posted on every
                        // report.
                        if (saTimeDiff >= getPushConfig().fpsCheck.fpsErrorSaInterval) {
                            getLogger().saDebug(
                                PushSaPage.PushFpsCheck,
                                "onFpsError-addEvent",
                                strValue,
                                strValue2,
                                TAG
                            )
                            saTime = System.currentTimeMillis()
                        } else {
                            getLogger().info(
                                TAG,
                                "onFpsError-addEvent: $strValue, $strValue2, fpsReported=$fpsReported, 从error开始第${index}秒"
                            )
                        }
                        fpsReported = true
                        EventBus.getDefault()
                            .post(AddEvent("fps_error", strParam1.toString(), strParam2.toString()))
                        // Clearing starts a new reporting window, and onFps takes its next sample
                        // as that window's baseline.
                        errorRecords.clear()
                    }
                } }
        } else {
            getLogger().debug(TAG, "onFpsError: ")
        }
    }

    private fun onFpsRecover() {
        getLogger().saDebug(
            PushSaPage.PushFpsCheck,
            "onFpsRecover",
            tag = TAG
        )
        EventBus.getDefault().post(AddEvent("fps_recover"))
    }

    /**
     * 异步执行 task
     */
    private fun exec(task: () -> Unit) {
        // Any Throwable is caught and printed so it does not escape the task.
        executor.execute {
            try {
                task()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

}
