/*
 * Decides from push-stream quality reports when to tell a listener that publishing has stalled or
 * has recovered. Reports pass through onPublishQualityUpdate onto a main-looper handler, and onFps
 * sorts each one using thresholds that config gives for the stream name. A very high delay reports
 * a stall at once. Otherwise bad reports are counted during a delayed-message window, and the
 * count is checked against a threshold when the window ends. Once a stall has been reported and
 * lastStuckTime is set, good reports are counted during a second window, and enough of them report
 * recovery and clear lastStuckTime. Call start first so a listener is set; stop drops the listener
 * and all pending messages.
 */
package com.dorbetia.push

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.live.push.base.utils.LogManager
import com.dorbetia.live.push.base.utils.PushSysProperties
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality

class ZegoVideoMonitor {
    /**
     * Fetched once, when the monitor is created.
     */
    private val config = PushSysProperties.pushStreamConfig.get()

    companion object {
        private const val SOURCE = "ZegoVideoMonitor"
        private const val TAG = "ZegoVideoMonitor"

        /**
         * 监控帧率良好，用来判断网络是否恢复正常
         */
        const val MSG_GOOD_MONITOR_FINISH = 18

        /**
         * 监控帧率较差(卡顿)
         */
        const val MSG_STUCK_MONITOR_FINISH = 19

    }

    private var listener: Listener? = null
    /**
     * Holds the elapsedRealtime of the last stall that was reported; 0 means no stall is
     * outstanding, and then good reports are not counted.
     */
    private var lastStuckTime: Long = 0 //上次卡顿时间
    private var goodCount: Int = 0
    private var stuckCount = 0
    interface Listener {
        fun onStuck()
        fun onPushRecover()
    }

    /**
     * Runs on the main looper and returns true, so both countdown messages and posted reports are
     * handled there.
     */
    private val handler = Handler(Looper.getMainLooper()){ msg ->
        when(msg.what){
            MSG_GOOD_MONITOR_FINISH -> {
                onGoodMonitorFinish()
            }

            MSG_STUCK_MONITOR_FINISH -> {
                onStuckMonitorFinish()
            }
        }
        true
    }

    private val qualityLogger = ZegoQualityLogger()
    private val fpsChecker = PushFpsChecker()
    /**
     * Wall-clock milliseconds from startPublish; it stays -1 until then, which turns off the
     * start-up grace check.
     */
    private var startPublishTime = -1L
    /**
     * fps分析
     */
    private fun onFps(name: String, streamQuality: ZegoPublishStreamQuality){
        val fps = streamQuality.vcapFps
        val encFps = streamQuality.vencFps
        val recvFps = streamQuality.vnetFps
        val delay = streamQuality.rtt
        val minFps = config.getMinFps(name)
        val goodFps = config.getGoodFps(name)
        var status = ""
        // When capture and encode fps are both 0 or below, the report is only logged and no
        // counter changes.
        if (fps <= 0 && encFps <= 0){
            status = "采集帧率=${fps.toInt()}, 编码帧率=${encFps.toInt()}"
        } else {
            val streamerChangeDefinitionLevelTime = LivePushBaseHook.getStreamerChangeDefinitionLevelTime()
            // Reports within 5000 ms of startPublish are not sorted; for example, start at T and a
            // report at T+3000 gives status "主播刚开播" and counts nothing.
            if(startPublishTime > 0 && System.currentTimeMillis() - startPublishTime < 5000) {
                //主播刚开播时
                status = "主播刚开播"
            }
            else if(streamerChangeDefinitionLevelTime > 0 && System.currentTimeMillis() - streamerChangeDefinitionLevelTime < 5000) {
                //主播刚切换清晰度
                status = "主播刚切换清晰度"
            }
            else if (delay >= config.getStuckMuchDelayThreshold()) {
                // A delay at or above the larger threshold skips the counting window and goes
                // straight to the interval check in stuck().
                stuck()
                status = "delay >= stuckMuchDelayThreshold"
            }
            else if (recvFps < minFps || delay >= config.getStuckDelayThreshold()) {
                // The window starts only on the first bad report, so its length runs from that
                // report; any bad report also cancels the good window and resets goodCount.
                stuckCount++
                val isStuckMonitoring = handler.hasMessages(MSG_STUCK_MONITOR_FINISH)
                LogManager.d(TAG) { "onFps: stuckCount++, stuckCount=$stuckCount，" +
                        " isStuckMonitoring=$isStuckMonitoring"}
                if (!isStuckMonitoring) {
                    //未开启卡顿监控
                    startStuckMonitor()
                }
                //在开启卡顿好屏计时计数时，若出现卡顿，停止好屏刷新
                stopGoodMonitor()
                // When low fps and high delay both hold, the status names low fps.
                status = when {
                    recvFps < minFps -> {
                        "fps < minFps"
                    }
                    delay >= config.getStuckDelayThreshold() -> {
                        "delay >= stuckDelayThreshold"
                    }
                    else -> ""
                }
                //满足卡顿条件
            } else if (recvFps > goodFps && delay > 0 && delay < config.getGoodDelayThreshold()) {
                // Good reports count only after a stall has been reported; a stall held back by
                // stuck() leaves lastStuckTime unchanged.
                if (lastStuckTime > 0) {
                    //已卡顿，帧率条件符合，计数
                    goodCount++
                    if (!handler.hasMessages(MSG_GOOD_MONITOR_FINISH)) {
                        //防止已经处于倒计时状态，重复倒计时
                        startGoodMonitor()
                    }
                    // The enclosing condition already requires recvFps > goodFps, so this branch
                    // gives "goodFps".
                    status = when {
                        recvFps > goodFps -> {
                            "goodFps"
                        }
                        delay > 0 && delay < config.getGoodDelayThreshold() -> {
                            "goodDelay"
                        }
                        else -> ""
                    }
                }
            }
        }

        LogManager.d(TAG) {
            "onFps: 清晰度=$name, (采集)fps=${streamQuality.vcapFps.toInt()}," +
                " (编码)fps=${encFps.toInt()}," +
                " (网络)fps=${recvFps.toInt()}, 延时(ms)=${delay}," +
                " 网络质量=${streamQuality.quality}${if (status.isNotEmpty()) ", status=$status" else ""}"
        }
        // Every report reaches both loggers, whatever its status.
        qualityLogger.onFps(name, streamQuality, status)
        fpsChecker.onFps(streamQuality)
    }

    private fun startStuckMonitor() {
        LogManager.d(TAG) { "startStuckMonitor" }
        // Removing before sending keeps a single countdown pending.
        handler.removeMessages(MSG_STUCK_MONITOR_FINISH)
        //取值：config.getStuckMonitorCountDownMs()
        handler.sendEmptyMessageDelayed(MSG_STUCK_MONITOR_FINISH, config.getStuckMonitorCountDownMs())
    }

    private fun stopStuckMonitor() {
        LogManager.d(TAG) { "stopStuckMonitor" }
        handler.removeMessages(MSG_STUCK_MONITOR_FINISH)
    }

    private fun onStuckMonitorFinish() {
        // For example, with a threshold of 3, four bad reports in the window call stuck(), while
        // two only reset the count.
        if (stuckCount >= config.getStuckCountThreshold()) {
            LogManager.d(TAG) { "onStuckMonitorFinish: stuckCount=$stuckCount" }
            stuck()
        }
        stuckCount = 0
    }

    private fun stuck() {
        // For example, with lowNetworkInterval 10000, a last stall at 50000 and now 55000, the
        // interval is 5000, so the stall is only logged; with lastStuckTime 0, the interval is the
        // whole uptime.
        val interval = currentTime() - lastStuckTime
        //与上次卡顿间隔超过设定值时才通知卡顿
        if (interval > config.getLowNetworkInterval()) {
            LogManager.d(TAG) { "stuck! >>>>" }
            listener?.onStuck()
            lastStuckTime = currentTime()
            qualityLogger.onStuck(true, "stuckCount=$stuckCount")
        } else{
            LogManager.d(TAG) { "stuck, 间隔小，不处理, interval=$interval" }
            qualityLogger.onStuck(false,
                "与上次卡顿间距：${interval}ms, stuckCount=$stuckCount" )
        }
        // Both branches cancel the bad window and reset the count, so a new window starts with the
        // next bad report.
        stopStuckMonitor()
        stuckCount = 0
    }

    private fun startGoodMonitor() {
        LogManager.d(TAG) { "startGoodMonitor" }
        handler.removeMessages(MSG_GOOD_MONITOR_FINISH)
        //取值：config.getGoodFpsMonitorCountDownMs()
        handler.sendEmptyMessageDelayed(MSG_GOOD_MONITOR_FINISH, config.getGoodFpsMonitorCountDownMs())
    }

    /**
     * Also resets goodCount, so a later good window counts from zero.
     */
    private fun stopGoodMonitor() {
        LogManager.d(TAG) { "stopGoodMonitor" }
        handler.removeMessages(MSG_GOOD_MONITOR_FINISH)
        goodCount = 0
    }

    /**
     * 好屏监控倒计时结束
     */
    private fun onGoodMonitorFinish() {
        // goodCount is cleared by stopGoodMonitor and when recovery is reported. It is not cleared when a window ends below
        // the threshold.
        if (goodCount >= config.getGoodFpsCountThreshold()) {
            LogManager.d(TAG) { "onGoodMonitorFinish: goodDelayCount=$goodCount" }
            //好屏次数达到阈值，认为网络已经恢复正常
            lastStuckTime = 0L
            goodCount = 0
            listener?.onPushRecover()
            qualityLogger.onPushRecover()
        }
    }

    /**
     * 推流质量监测
     */
    fun onPublishQualityUpdate(name: String, streamQuality: ZegoPublishStreamQuality) {
        // Posting keeps reports in arrival order on the same thread as the countdown messages.
        handler.post {
            onFps(name, streamQuality)
        }
    }

    /**
     * 开始推流
     */
    fun startPublish(){
        startPublishTime = System.currentTimeMillis()
    }

    /**
     * Resets stuckCount and pending messages, but not goodCount, lastStuckTime or
     * startPublishTime.
     */
    fun start(listener: Listener) {
        this.listener = listener
        stuckCount = 0
        handler.removeCallbacksAndMessages(null)
        fpsChecker.start()
    }

    fun stop() {
        listener = null
        stuckCount = 0
        handler.removeCallbacksAndMessages(null)
        fpsChecker.stop()
    }

    /**
     * Uses a clock that never goes backward and keeps counting through sleep, unlike the wall
     * clock behind startPublishTime.
     */
    private fun currentTime() = SystemClock.elapsedRealtime()

}
