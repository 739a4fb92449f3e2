package com.dorbetia.live.rtc

import android.view.View
import androidx.lifecycle.Observer
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.PublishInfo
import com.dorbetia.live.push.base.bean.PublishType
import com.dorbetia.live.utils.definition.DefinitionLevel
import com.dorbetia.rtc.api.data.RtcID
import com.dorbetia.rtc.config.RtcPublishStreamConfig
import com.dorbetia.rtc.config.RtcScene
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** A publish's state: the stream and whether it is on air (the engine's state code, 0 for on air). */
data class PublishStreamEvent(val streamId: String, val stateCode: Int, val publishing: Boolean)

/**
 * The live room's RTC side for the streamer: preview, room login, publish and the camera's and
 * mic's switches, run by the push engine behind LivePushHolder.
 */
object LiveRoomRtcManager {
    private const val TAG = "LiveRoomRtcManager"
    private var roomId = 0

    /** The stream being published, null when none. */
    var publishingStreamId: String? = null
        private set

    private val _publishStreamEvent = MutableSharedFlow<PublishStreamEvent>(replay = 1, extraBufferCapacity = 8)
    val publishStreamEvent: SharedFlow<PublishStreamEvent> = _publishStreamEvent

    private fun ensureInit(view: View) {
        if (!LivePushHolder.isInit()) LivePushHolder.init(view.context.applicationContext, TAG)
    }

    private var pendingPreview: Observer<Boolean>? = null

    /** Starts the camera preview in [view], once the engine's SDK has started. */
    fun startPreview(view: View) {
        ensureInit(view)
        pendingPreview?.let { LivePushBaseHook.initLiveData.removeObserver(it) }
        pendingPreview = null
        if (LivePushHolder.isInitSdkSuccess()) {
            LivePushHolder.startPreview(view, PublishType.VIDEO)
            return
        }
        val observer = object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                if (!value) return
                LivePushBaseHook.initLiveData.removeObserver(this)
                pendingPreview = null
                LivePushHolder.startPreview(view, PublishType.VIDEO)
            }
        }
        pendingPreview = observer
        LivePushBaseHook.initLiveData.observeForever(observer)
    }

    fun stopPreview() {
        pendingPreview?.let { LivePushBaseHook.initLiveData.removeObserver(it) }
        pendingPreview = null
        LivePushHolder.stopPreview()
    }

    /** Logs the push engine into the room; [result] gets whether it succeeded. */
    fun joinRoom(roomId: Int, roomHash: String, result: (Boolean) -> Unit) {
        this.roomId = roomId
        val started = LivePushHolder.loginRoom(roomId, roomHash, true, object : IPushHelper.LoginCallback {
            override fun onLoginCallback(stateCode: Int) {
                L.info(TAG, "login $roomId: $stateCode")
                result(stateCode == 0)
            }
        })
        if (started != true) result(false)
    }

    fun leaveRoom(roomId: Int, roomHash: String) {
        stopPublishingStream()
        LivePushHolder.logoutRoom(roomId, roomHash, TAG)
        if (this.roomId == roomId) this.roomId = 0
    }

    fun startPublishingStream(id: RtcID, config: RtcPublishStreamConfig) {
        val type = if (config.scene == RtcScene.Video) PublishType.VIDEO else PublishType.AUDIO
        publishingStreamId = id.id
        val callback = object : IPushHelper.PushCallback {
            override fun onPublishStateUpdate(stateCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?) {
                _publishStreamEvent.tryEmit(PublishStreamEvent(streamID ?: id.id, stateCode, stateCode == 0))
            }

            override fun onUpdatePublishTargetState(errCode: Int, streamID: String?) {
                L.info(TAG, "relay of $streamID: $errCode")
            }

            override fun addPublishTargetFailed() {
                L.error(TAG, "relay of ${id.id} failed")
            }
        }
        // The engine reports the publish's states to the callback that is set.
        LivePushHolder.setCallback(callback)
        LivePushHolder.startPublish(PublishInfo(roomId, config.pushUrl, id.id, ""), type, callback)
    }

    fun stopPublishingStream() {
        val streamId = publishingStreamId ?: return
        publishingStreamId = null
        LivePushHolder.stopPublish(false)
        LivePushHolder.setCallback(null)
        _publishStreamEvent.tryEmit(PublishStreamEvent(streamId, -1, false))
    }

    fun switchCamera(front: Boolean, from: String) {
        L.debug(TAG, "switchCamera front=$front from $from")
        LivePushHolder.setFrontCam(front)
    }

    fun setVideoMirrorMode(mirror: Boolean) {
        LivePushHolder.setMirrorMode(mirror)
    }

    /** The mic's signal in the published stream: off mutes the stream's audio. */
    fun enableRecordingSignal(enable: Boolean) {
        LivePushHolder.muteAudioPublish(!enable)
    }

    fun switchDefinition(level: DefinitionLevel): Boolean =
        LivePushHolder.switchDefinition(level.toPushSetting()) == true

    fun showCurrentSdkToastForDebug() {
        Toasty.showShort("RTC: Zego LiveRoom")
    }
}
