/*
 * Wraps ZegoLiveRoom calls for publishing and camera preview. Each wrapper logs in debug builds
 * and then calls the SDK, and most return its Boolean result. enableCameraForPreview is the only
 * multi-step one: it resets FURenderer, then either sets up a fixed small preview on a second
 * channel or takes it down. The object holds no state, and callers pass in and own the
 * ZegoLiveRoom instance.
 */
package com.dorbetia.push.helper

import android.util.Log
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.faceunity.FURenderer
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback
import com.zego.zegoliveroom.constants.ZegoAvConfig

/**
 * Zego LiveRoom SDK 方法helper
 */
object ZegoLiveRoomHelper {
    private const val TAG = "ZegoLiveRoomHelper"
    /**
     * 开关主频道摄像头预览
     *
     * @param enable true：打开摄像头，false：关闭摄像头
     */
    fun enableCamera(zegoLiveRoom: ZegoLiveRoom, enable: Boolean, from: String): Boolean {
        debugLog("enableCamera, enable=$enable, from=$from")
        // Uses the overload without a channel argument, unlike enableCameraForPreview, which
        // passes 1 to each call.
        return zegoLiveRoom.enableCamera(enable)
    }

    /**
     * 开关辅频道摄像头预览
     *
     * @param enable true：打开摄像头，false：关闭摄像头
     * @param mirrorMode 镜像模式
     */
    fun enableCameraForPreview(
        zegoLiveRoom: ZegoLiveRoom,
        enable: Boolean,
        mirrorMode: Int
    ) {
        debugLog("enableCameraForPreview, enable=$enable")
        // Reset on both enable and disable, before any SDK call.
        FURenderer.getInstance().reset()
        if (enable) {
            // 配置辅频道摄像头
            zegoLiveRoom.setVideoSource(
                2, 0,
                1
            )
            // Capture and encode are both 200x200 at 15 fps, applied with channel argument 1.
            val config = ZegoAvConfig(2)
            config.setVideoEncodeResolution(200, 200)
            config.setVideoCaptureResolution(200, 200)
            config.videoFPS = 15
            zegoLiveRoom.setAVConfig(config, 1)
            zegoLiveRoom.setFrontCam(
                true, 1
            )
            zegoLiveRoom.setVideoMirrorMode(
                mirrorMode,
                1
            )
            // The source, config, camera facing and mirror mode are set before the preview starts;
            // the camera is switched on last.
            zegoLiveRoom.startPreview(1)
            zegoLiveRoom.enableCamera(true, 1)
        } else {
            zegoLiveRoom.setVideoSource(
                0, 0,
                0
            )
            // The source is reset before the preview stops; results of these SDK calls are
            // discarded.
            zegoLiveRoom.stopPreview(1)

            zegoLiveRoom.enableCamera(false, 1)
        }
    }

    /**
     * 主频道预览视频预览
     */
    fun startPreview(zegoLiveRoom: ZegoLiveRoom): Boolean {
        debugLog("startPreview")
        return zegoLiveRoom.startPreview()
    }

    /**
     * 开始推流
     */
    fun startPublishing(zegoLiveRoom: ZegoLiveRoom, streamID: String, title: String, flag: Int): Boolean {
        debugLog("startPublishing, streamID=$streamID")
        return zegoLiveRoom.startPublishing(streamID, title, flag)
    }

    /**
     * 停止推流
     */
    fun stopPublishing(zegoLiveRoom: ZegoLiveRoom): Boolean {
        debugLog("stopPublishing")
        return zegoLiveRoom.stopPublishing()
    }

    /**
     * 添加推流
     */
    fun addPublishTarget(zegoLiveRoom: ZegoLiveRoom, target: String, streamID: String?, callback: IZegoUpdatePublishTargetCallback): Boolean {
        debugLog("addPublishTarget, target=$target, streamID=$streamID")
        return zegoLiveRoom.addPublishTarget(target, streamID, callback)
    }

    private fun debugLog(msg: String) {
        // The message string is still built by callers even when DEBUG is off.
        if (DevConstants.DEBUG) {
            Log.d(TAG, msg)
        }
    }
}
