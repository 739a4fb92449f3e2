/*
 * Acts as a process-wide IPushHelper that forwards each call to the helper installed by
 * setInstance. Until setInstance runs, every forwarded call does nothing and the queries fall back
 * to false or 0L instead of failing. A second helper of type PushHelper2 is stored alongside and
 * only handed out through getInstance2, since none of the forwarding methods use it.
 * initPushRoomSdk adds one step of its own, logging the settings as JSON before it forwards them.
 */
package com.dorbetia.live.push

import android.content.Context
import android.view.View
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.LinkInfo
import com.dorbetia.live.push.base.PublishInfo
import com.dorbetia.live.push.base.PushHelper2
import com.dorbetia.live.push.base.bean.PublishType
import com.dorbetia.live.push.base.networkquality.NetworkQualityLevel
import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog
import io.reactivex.Observable

object LivePushHolder : IPushHelper {
    /**
     * Null until setInstance; each override reads it at call time, so replacing it redirects every
     * later call.
     */
    private var instance: IPushHelper? = null
    private var instance2: PushHelper2? = null

    /**
     * Both helpers are replaced together, and calling again swaps the target of all later
     * forwarding.
     */
    fun setInstance(helper: IPushHelper, helper2: PushHelper2) {
        this.instance = helper
        this.instance2 = helper2
    }

    /**
     * Returns the installed helper or null, which lets callers see whether anything has been set;
     * the forwarding methods hide that case.
     */
    fun getInstance() = instance

    fun getInstance2() = this.instance2

    override fun loginRoom(
        roomId: Int,
        roomHash: String,
        isAnchor: Boolean,
        callback: IPushHelper.LoginCallback
    ) = instance?.loginRoom(roomId, roomHash, isAnchor, callback)

    override fun logoutRoom(roomId: Int, roomHash: String, tag: String) =
        instance?.logoutRoom(roomId, roomHash, tag)

    /**
     * A null callback is forwarded unchanged, and how it is treated is up to the installed helper.
     */
    override fun setCallback(callback: IPushHelper.PushCallback?) {
        instance?.setCallback(callback)
    }

    override fun startPublish(
        publishInfo: PublishInfo,
        type: PublishType,
        callBack: IPushHelper.PushCallback
    ) {
        instance?.startPublish(publishInfo, type, callBack)
    }

    override fun setPushAVConfig(width: Int, height: Int) {
        instance?.setPushAVConfig(width, height)
    }

    override fun setInit(init: Boolean) {
        instance?.setInit(init)
    }

    override fun init(context: Context, from: String) {
        instance?.init(context, from)
    }

    /**
     * Reports false both when the helper is not initialised and when no helper is installed.
     */
    override fun isInit() = instance?.isInit() ?: false

    override fun isInitSdkSuccess() = instance?.isInitSdkSuccess() ?: false

    override fun initPush(context: Context, from: String) {
        instance?.initPush(context, from)
    }

    override fun initPushRoomSdk(context: Context, config: PushSetting?, from: String) {
        // A null config is logged as an empty string, and the log is written even when no helper
        // is installed.
        val json = if (config == null) {
            ""
        } else {
            // Rejects reactive Observable subclasses before Gson serialization by throwing
            // RuntimeException, so neither the log nor the delegate call happens.
            if (config is Observable<*>) {
                throw RuntimeException("io.reactivex.Observable can not to json")
            }
            disableHtmlGson.toJson(config)
        }
        PushNetworkLogger.log(json)
        instance?.initPushRoomSdk(context, config, from)
    }

    override fun release(from: String) {
        instance?.release(from)
    }

    override fun startPreview(preview: View, type: PublishType) {
        instance?.startPreview(preview, type)
    }

    override fun startPreview(context: Context, imagePath: String, type: PublishType) {
        instance?.startPreview(context, imagePath, type)
    }

    override fun stopPreview() {
        instance?.stopPreview()
    }

    override fun startCapture() {
        instance?.startCapture()
    }

    override fun stopCapture() {
        instance?.stopCapture()
    }

    override fun muteAudioPublish(mute: Boolean) {
        instance?.muteAudioPublish(mute)
    }

    override fun muteVideoPublish(mute: Boolean) {
        instance?.muteVideoPublish(mute)
    }

    override fun setAudioDeviceMode(isPartyMode: Boolean) {
        instance?.setAudioDeviceMode(isPartyMode)
    }

    override fun startLink(linkInfo: LinkInfo, linkView: View?) {
        instance?.startLink(linkInfo, linkView)
    }

    override fun stopLink(streamID: String) {
        instance?.stopLink(streamID)
    }

    override fun setMute(muted: Boolean) {
        instance?.setMute(muted)
    }

    override fun addSoundLevelCallback(streamId: String, callback: IPushHelper.SoundLevelCallback) {
        instance?.addSoundLevelCallback(streamId, callback)
    }

    override fun removeSoundLevelCallback(streamId: String) {
        instance?.removeSoundLevelCallback(streamId)
    }

    override fun startSoundLevelMonitor() {
        instance?.startSoundLevelMonitor()
    }

    override fun stopSoundLevelMonitor() {
        instance?.stopSoundLevelMonitor()
    }

    override fun addPlayStateCallback(callBack: IPushHelper.PlaySateCallback) {
        instance?.addPlayStateCallback(callBack)
    }

    override fun removePlayStateCallback(callBack: IPushHelper.PlaySateCallback) {
        instance?.removePlayStateCallback(callBack)
    }

    override fun stopPublish(stopPreview: Boolean) {
        instance?.stopPublish(stopPreview)
    }

    override fun enableSpeaker(enable: Boolean) {
        instance?.enableSpeaker(enable)
    }

    override fun setFrontCam(useFrontCamera: Boolean) {
        instance?.setFrontCam(useFrontCamera)
    }

    /**
     * Falls back to false when no helper is installed, so callers cannot tell that case apart from
     * a failed mode change.
     */
    override fun setVideoMirrorMode(mode: Int, channelIndex: Int) =
        instance?.setVideoMirrorMode(mode, channelIndex) ?: false

    override fun setMirrorMode(useMirrorMode: Boolean) {
        instance?.setMirrorMode(useMirrorMode)
    }

    /**
     * Returns 0L when no helper is installed.
     */
    override fun getPublishDisconnectTime() = instance?.getPublishDisconnectTime() ?: 0L

    override fun initFaceu(context: Context) {
        instance?.initFaceu(context)
    }

    override fun onResume() {
        instance?.onResume()
    }

    override fun onPause() {
        instance?.onPause()
    }

    override fun setVideoRenderCallback(videoRenderCallback: IPushHelper.VideoRenderCallback) {
        instance?.setVideoRenderCallback(videoRenderCallback)
    }

    override fun showFaceuPreviewDialog(context: Context, dialog: IFaceUnityPreviewDialog) {
        instance?.showFaceuPreviewDialog(context, dialog)
    }

    /**
     * With no helper installed the callback is never invoked, so a caller waiting on it gets no
     * result.
     */
    override fun startUplinkSpeedTest(bitrate: Int, callback: ((NetworkQualityLevel) -> Unit)) {
        instance?.startUplinkSpeedTest(bitrate, callback)
    }

    /**
     * False when no helper is installed, the same value as when the helper itself reports false.
     */
    override fun switchDefinition(config: PushSetting?) =
        instance?.switchDefinition(config) ?: false
}
