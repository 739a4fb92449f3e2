/*
 * Detects video stalls on one stream from Zego play-quality callbacks and reports them through
 * Listener. In NORMAL, each rounded render fps below config.minFps is counted. The first low
 * sample starts a countdown of monitorCountDown seconds on a main-looper handler. When the
 * countdown fires, a count above stuckCountThreshold is offered to the listener, and a true reply
 * switches to STUCK. In STUCK, samples are summed until their average over at least recoverMinTime
 * seconds reaches recoverMinFps, which returns to NORMAL and calls onFpsRecover. onStart must
 * register the callback and listener before anything is counted, and every sample is also passed
 * to fpsCallback.
 */
package com.dorbetia.zego.monitor

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.config.bean.PullStreamConfig
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.player.api.callback.OnFpsCallback
import com.dorbetia.zego.callback.SimpleZegoLivePlayerCallback
import com.dorbetia.zego.callback.ZegoLivePlayerCallbackHelper
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality

/**
 * Zego帧率监听
 *
 * 根据Zego播放质量回调中的渲染帧率检测卡顿和恢复
 *
 */
class ZegoVideoFpsMonitor(
    /**
     * #### 帧率回调
     */
    var fpsCallback: OnFpsCallback?,
) {
    companion object {
        private const val TAG = "BzVideoFpsMonitor"
        /**
         * What value of the only handler message, which marks the end of a stuck-counting window.
         */
        private const val MSG_MONITOR_STUCK = 0x13
        private const val OnStopStuckMonitorLog = "ZG检测卡顿("
    }


    private enum class State {
        NORMAL, STUCK
    }

    /**
     * The config reference is taken once when the monitor is built and is used for every threshold
     * below.
     */
    private val config: PullStreamConfig = SysProperties.pullStreamConfig.get()
    private var listener: Listener? = null
    private var streamId = ""

    /**
     * ### 最新的码率（单位:kbps）
     */
    private var newestVKbps: Double = 0.0

    /**
     * ### 是否停止刷新
     */
    @Volatile
    private var isStop = false

    @Volatile
    private var isFirstStart = true

    @Volatile
    private var state = State.NORMAL

    /**
     * ### 监听卡顿的次数
     */
    private var stuckCount: Int = 0
    /**
     * Zero means no recovery window is open; the first STUCK sample sets it.
     */
    private var startRecoverTime: Long = 0

    /**
     * ### 恢复期间累计的帧率
     */
    private var recoverFps = 0

    /**
     * ### Handler
     */
    private val handler = Handler(Looper.getMainLooper()) {
        // Only the countdown message is handled, and returning true marks every message as
        // consumed.
        if (it.what == MSG_MONITOR_STUCK) {
            onStopStuckMonitor()
        }
        true
    }

    /**
     * ### Zego帧率回调
     */
    private val zegoQualityCallback = object : SimpleZegoLivePlayerCallback() {
        override fun onPlayQualityUpdate(streamID: String, sq: ZegoPlayStreamQuality) {
            newestVKbps = sq.vkbps
            // 渲染帧率四舍五入取整
            val fps = (sq.vrndFps + 0.5).toInt()
            onFps(fps)
        }
    }

    /******************************** 核心代码 ********************************/

    /**
     * ### 帧率刷新回调
     */
    private fun onFps(fps: Int) {
        when(state) {
            State.NORMAL -> monitorStuck(fps)
            State.STUCK -> monitorRecover(fps)
        }
    }

    /**
     * ### 监控是否卡顿
     */
    private fun monitorStuck(fps: Int) {
        L.info(TAG, "monitorStuck: $fps")
        var msg = ""
        // A pending countdown means a counting window is open. With minFps 15 and samples 10, 12,
        // 20, 9, the first sample opens the window at count 1, then the count becomes 2, stays 2,
        // and becomes 3.
        if (handler.hasMessages(MSG_MONITOR_STUCK)) {
            if (fps < config.minFps) {
                msg = "fps < config.minFps"
                // 卡顿开始后在时间段内帧率持续低于正常帧率
                ++stuckCount
            }
        } else {
            if (fps < config.minFps) {
                msg = "fps < config.minFps"
                // 存在卡顿，启动定时器开始监听，记录卡顿的次数
                startStuckMonitor()
                // 卡顿累加
                ++stuckCount
            }
        }
        // msg is non-empty only for samples below minFps.
        fpsCallback?.onFps(fps, null, msg)
    }

    private fun monitorRecover(fps: Int) {
        L.info(TAG, "monitorRecover: $fps")
        // 监控恢复过程
        val curTime = SystemClock.elapsedRealtime()
        // 第一次帧率计算
        if (startRecoverTime == 0L) {
            // The window starts at the first STUCK sample, and that sample's fps is also included
            // in the sum.
            startRecoverTime = curTime
            recoverFps = 0
        }
        fpsCallback?.onFps(fps, null, "")
        recoverFps += fps
        // Elapsed time in milliseconds, despite the name.
        val second = curTime - startRecoverTime
        // A window that reaches recoverMaxTime without recovering is discarded and restarted from
        // this sample.
        if (second >= config.recoverMaxTime * 1000) {
            // 超过时长，重置计算
            startRecoverTime = curTime
            recoverFps = 0
        } else if (second >= config.recoverMinTime * 1000) {
            // Average fps is the sum times 1000 over elapsed ms. For example, a sum of 60 over
            // 3000 ms gives 20, which recovers if recoverMinFps is 20 or less.
            val recoverAverageFps = (recoverFps * 1000f / second).toInt()
            L.info(TAG, "averageFps: $recoverAverageFps")
            if (recoverAverageFps >= config.recoverMinFps) {
                state = State.NORMAL
                startRecoverTime = 0
                recoverFps = 0
                // 平均帧率达标，认为恢复了
                L.info(TAG, "onFpsRecover")
                listener?.onFpsRecover()
            }
        }
    }

    /**
     * ### 启动监听卡顿
     *
     * 移除之前的倒计时，重新开始计时
     */
    private fun startStuckMonitor() {
        // Cancels any pending countdown and zeroes the count. The caller then increments it, so a
        // new window starts at 1.
        handler.removeMessages(MSG_MONITOR_STUCK)
        stuckCount = 0
        handler.sendEmptyMessageDelayed(MSG_MONITOR_STUCK, config.monitorCountDown * 1000L)
    }

    /**
     * ### 停止监听卡顿
     */
    private fun onStopStuckMonitor() {
        LogManager.d(TAG) {
            "onStopStuckMonitor: stuckCount=$stuckCount, config.stuckCountThreshold=${config.stuckCountThreshold}"
        }
        // The comparison is strictly greater. With a threshold of 3, four low samples are needed
        // in one window.
        if (stuckCount > config.stuckCountThreshold) {
            // 卡顿次数超过阈值，通知外层处理，返回true时进入卡顿状态
            if (listener?.onFpsStuck(stuckCount, newestVKbps) == true) {
                state = State.STUCK
                LogManager.d(TAG) { OnStopStuckMonitorLog }
            }
        }
        // The count is cleared whatever the outcome, so the next low sample opens a new window.
        stuckCount = 0
    }

    /******************************** 公开方法 ********************************/

    /**
     * ### 切换流地址，开始监听ZEGO帧率回调
     */
    fun onStart(streamId: String, listener: Listener) {
        this.listener = listener
        // Quality samples start reaching onFps through this callback once it is registered for the
        // stream.
        ZegoLivePlayerCallbackHelper.addCallback(
            streamId,
            zegoQualityCallback
        )
        this.streamId = streamId
        isStop = false
        isFirstStart = true
        state = State.NORMAL
        // Cancels any countdown left from the previous stream so it cannot fire against the new
        // one.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * ### 停止监听ZEGO帧率回调
     */
    fun onStop() {
        // Removal is keyed by streamId, so it must run before the field is cleared below.
        ZegoLivePlayerCallbackHelper.removeCallback(streamId)
        streamId = ""
        listener = null
        isStop = true
        isFirstStart = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The return value of onFpsStuck decides whether the monitor enters STUCK and starts checking
     * for recovery.
     */
    interface Listener {
        /**
         * ### 开始启动切换流
         */
        fun onFpsStuck(stuckCount: Int, vKbps: Double): Boolean

        /**
         * ### 流恢复正常
         */
        fun onFpsRecover()
    }
}
