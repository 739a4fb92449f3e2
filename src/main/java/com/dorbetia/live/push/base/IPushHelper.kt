/*
 * Puts the live push engine behind one interface: set-up through init, initPush and
 * initPushRoomSdk, room login and logout, local preview and capture, publishing, playing other
 * streams as links, sound-level monitoring, and camera, audio and beauty controls. Login, publish,
 * play and sound-level results come back through the nested callback interfaces rather than as
 * return values. Several calls take a from or tag string naming their caller.
 */
package com.dorbetia.live.push.base

import android.content.Context
import android.view.View
import com.dorbetia.live.push.PushSetting
import com.dorbetia.live.push.base.bean.PublishType
import com.dorbetia.live.push.base.networkquality.NetworkQualityLevel
import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog
import java.nio.ByteBuffer

/**
 * The push engine as the app sees it: room login, preview, publish, link streams and sound levels.
 */
interface IPushHelper {
    interface LoginCallback {
        fun onLoginCallback(stateCode: Int)
    }

    /**
     * Publish results come through this callback. It is handed to startPublish, or set with
     * setCallback, which also accepts null.
     */
    interface PushCallback {
        fun onPublishStateUpdate(stateCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?)
        fun onUpdatePublishTargetState(errCode: Int, streamID: String?)
        fun addPublishTargetFailed()
    }

    interface SoundLevelCallback {
        fun onSoundLevelUpdate(streamId: String, soundLevel: Float)
    }

    interface PlaySateCallback {
        fun onPlayStateUpdate(stateCode: Int, streamID: String)
        fun onRenderRemoteVideoFirstFrame(streamID: String)
    }

    interface VideoRenderCallback {
        fun onVideoRender(byteBuffers: Array<ByteBuffer>, width: Int, height: Int)
        fun onVideoNV21Render(videoFrame: VideoFrame)
    }

    /**
     * The return is a nullable Boolean, so callers must handle null as well as true and false. The
     * login outcome itself arrives later as a state code on the callback.
     */
    fun loginRoom(roomId: Int, roomHash: String, isAnchor: Boolean, callback: LoginCallback): Boolean?
    fun logoutRoom(roomId: Int, roomHash: String, tag: String): Boolean?
    fun setCallback(callback: PushCallback?)
    fun startPublish(publishInfo: PublishInfo, type: PublishType, callBack: PushCallback)
    /**
     * Calling stopPublish() with no argument also stops the preview, since the default is true.
     * Overrides inherit this default and may not declare their own.
     */
    fun stopPublish(stopPreview: Boolean = true)
    fun setPushAVConfig(width: Int, height: Int)
    fun setInit(init: Boolean)
    fun init(context: Context, from: String)
    fun isInit(): Boolean
    fun isInitSdkSuccess(): Boolean
    fun initPush(context: Context, from: String)
    fun initPushRoomSdk(context: Context, config: PushSetting?, from: String)
    fun release(from: String)
    fun startPreview(preview: View, type: PublishType)
    fun startPreview(context: Context, imagePath: String, type: PublishType)
    fun stopPreview()
    fun startCapture()
    fun stopCapture()
    fun muteAudioPublish(mute: Boolean)
    fun muteVideoPublish(mute: Boolean)
    fun setAudioDeviceMode(isPartyMode: Boolean)
    fun startLink(linkInfo: LinkInfo, linkView: View?)
    fun stopLink(streamID: String)
    fun setMute(muted: Boolean)
    /**
     * removeSoundLevelCallback takes only the stream id, so there is one callback per stream id.
     */
    fun addSoundLevelCallback(streamId: String, callback: SoundLevelCallback)
    fun removeSoundLevelCallback(streamId: String)
    fun startSoundLevelMonitor()
    fun stopSoundLevelMonitor()
    fun addPlayStateCallback(callBack: PlaySateCallback)
    fun removePlayStateCallback(callBack: PlaySateCallback)
    fun enableSpeaker(enable: Boolean)
    fun setFrontCam(useFrontCamera: Boolean)
    fun setVideoMirrorMode(mode: Int, channelIndex: Int): Boolean
    fun setMirrorMode(useMirrorMode: Boolean)
    fun getPublishDisconnectTime(): Long
    fun initFaceu(context: Context)
    fun onResume()
    fun onPause()
    fun setVideoRenderCallback(videoRenderCallback: VideoRenderCallback)
    fun showFaceuPreviewDialog(context: Context, dialog: IFaceUnityPreviewDialog)
    fun startUplinkSpeedTest(bitrate: Int, callback: ((NetworkQualityLevel) -> Unit))
    fun switchDefinition(config: PushSetting?): Boolean
}
