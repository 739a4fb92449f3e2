/*
 * Connects the Zego frame-rate monitor, the stuck-detection helper and a frame-rate logger for one
 * room player view. onJoinRoom tags the logger and resets the helper's timing, and reloadSource
 * starts fps monitoring for SINGLE and CONNECT_MIC_MAIN views only. On sustained low fps,
 * fpsListener lets the helper decide whether to reload the stream or to let the monitor enter its
 * stuck state. The two inner callbacks pass stuck and fps reports on to the logger. onDestroyView
 * nulls all three helpers, after which the safe calls here do nothing.
 */
package com.dorbetia.zego.monitor

import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.utils.definition.PullStreamUtils
import com.dorbetia.live.widget.player.IBaseRoomPlayerView
import com.dorbetia.player.api.callback.IPullVideoFpsLogger
import com.dorbetia.player.api.callback.OnFpsCallback
import com.dorbetia.player.api.callback.OnStuckCallback
import com.dorbetia.zego.widget.player.liveroom.AbsRoomZegoPlayStreamView

/**
 * 视频卡顿监听
 */
class ZegoMonitorHolder(
    val roomPlayStreamView: AbsRoomZegoPlayStreamView,
) {

    // 房间信息
    private var roomDetail: RoomDetail = RoomDetail()
    /**
     * Both getters read the view on each access instead of caching its values.
     */
    private val type get() = roomPlayStreamView.type
    private val name get() = roomPlayStreamView.name

    /**
     * 视频(zego)帧率监听
     */
    private var videoFpsMonitor: ZegoVideoFpsMonitor? = ZegoVideoFpsMonitor(FpsCallback())

    /**
     * 拉流卡顿辅助
     */
    private var pullStreamUtils: PullStreamUtils? = PullStreamUtils(StuckCallback())

    /**
     * 播放帧率日志器
     */
    private var pullFpsLogger: IPullVideoFpsLogger? = LiveHook.Zego.newPullVideoFpsLogger()

    fun onJoinRoom(roomDetail: RoomDetail, tag: String) {
        // Stored so fpsListener can check the room status before reloading.
        this.roomDetail = roomDetail
        pullFpsLogger?.let {
            it.setType("zego-$name")
            it.setRoomId(roomDetail.room.id)
        }
        // Clears the helper's timing so stuck detection starts fresh for the joined room.
        pullStreamUtils?.resetTime()
    }

    fun reloadSource(streamId: String) {
        // Other view types never register the quality callback, so they get no stuck detection
        // from here.
        if (type == IBaseRoomPlayerView.Type.SINGLE || type == IBaseRoomPlayerView.Type.CONNECT_MIC_MAIN) {
            // 仅单人直播和连麦主画面监听zego帧率
            videoFpsMonitor?.onStart(streamId, fpsListener)
        }
    }

    /**
     * Stops monitoring but keeps the helpers, so a later reloadSource can start it again;
     * onDestroyView is the final teardown.
     */
    fun release() {
        videoFpsMonitor?.onStop()
        pullStreamUtils?.resetTime()
    }

    fun onDestroyView() {
        // The stuck callback is detached before the reference is dropped, so the helper no longer
        // holds this holder's logger path.
        pullStreamUtils?.setOnStuckCallback(null)
        pullStreamUtils = null
        videoFpsMonitor?.onStop()
        videoFpsMonitor?.fpsCallback = null
        videoFpsMonitor = null
        pullFpsLogger = null
    }

    private val fpsListener = object : ZegoVideoFpsMonitor.Listener {
        // Bandwidth is updated first so the helper decides with the newest rate, truncated to Long
        // (812.9 kbps becomes 812). RELOAD reloads the stream here and returns false, so the
        // monitor stays normal. Only SWITCH returns true and puts the monitor into its stuck
        // state.
        override fun onFpsStuck(stuckCount: Int, vKbps: Double): Boolean {
            pullStreamUtils?.updateBandwidth(vKbps.toLong())
            // 帧率过低
            val fpsResult = pullStreamUtils?.onFpsStuck(stuckCount, 0L)
                    // 重播流
            if (fpsResult == PullStreamUtils.Result.RELOAD) {
                // 房间状态正常，重播流
                if (roomPlayStreamView.isLoadedVideo() && roomDetail.room.status == 1) {
                        // 重播流
                    roomPlayStreamView.playerView.reloadSource()
                    // Restarting monitoring on the player's current stream id registers the
                    // quality callback again and sets the monitor back to NORMAL.
                    reloadSource(roomPlayStreamView.playerView.streamId)
                }
            }
            return fpsResult == PullStreamUtils.Result.SWITCH
        }

        override fun onFpsRecover() {
            pullStreamUtils?.onFpsRecover()
        }

    }

    /**
     * Forwards every stuck field unchanged to the logger. After onDestroyView nulls the logger,
     * this does nothing.
     */
    private inner class StuckCallback : OnStuckCallback {
        override fun onStuck(
            isCallback: Boolean,
            stuckCount: Int,
            levelName: String,
            bandwidth: Long,
            bitrate: Long?,
            bufferCount: Long?,
            result: String,
            status: String,
        ) {
            pullFpsLogger?.onStuck(
                isCallback,
                stuckCount,
                levelName,
                bandwidth,
                bitrate,
                bufferCount,
                result,
                status
            )
        }
    }

    /**
     * Given to the monitor as its fpsCallback. It passes each fps sample and each recovery average
     * to the logger.
     */
    private inner class FpsCallback : OnFpsCallback {
        override fun onFps(fps: Int, bufferCount: Long?, status: String) {
            pullFpsLogger?.onFps(fps, bufferCount, status)
        }

        override fun onStuckRecover(averageFps: Int) {
            pullFpsLogger?.onStuckRecover(averageFps)
        }
    }
}
