/*
 * Plays one stream at a time by CDN into the view's texture. setPlayInfo only records the stream,
 * stopping the previous one if the id changes. reloadSource registers the callback, restarts the
 * stream and reports buffering; the play-state callback then reports ready or an error. release
 * stops the stream and reports idle. ZegoStatusHolder answers the buffering and ready queries.
 */
package com.dorbetia.zego.widget.player.liveroom

import android.content.Context
import android.util.AttributeSet
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.widget.TexturePlayerView
import com.dorbetia.zego.ZegoLiveRoomManager
import com.dorbetia.zego.ZegoStatusHolder
import com.dorbetia.zego.bean.StreamEvent
import com.dorbetia.zego.callback.SimpleZegoLivePlayerCallback
import com.dorbetia.zego.callback.ZegoLivePlayerCallbackHelper

/**
 * Plays a stream's FLV url through the RTC SDK (LiveRoom) into its TextureView, and reports the
 * SDK's play state to its PlayListener.
 */
class ZegoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TexturePlayerView(context, attrs) {
    private var playerListener: PlayListener? = null
    private var isMute = false

    var info: PlayInfo? = null
        private set

    /**
     * Empty when no info is set; release and the id-change check in setPlayInfo treat an empty id
     * as nothing playing.
     */
    val streamId: String get() = info?.streamId.orEmpty()

    /**
     * The lambda reads the current stream id each time it is called, so it follows later
     * setPlayInfo calls.
     */
    private val statusHolder = ZegoStatusHolder { streamId }

    private val playerCallback = object : SimpleZegoLivePlayerCallback() {
        override fun onPlayStateUpdate(stateCode: Int, streamID: String) {
            // State 0 counts as playing: the holder gets event 201 for the stream, and the
            // listener leaves buffering and turns ready. Any other code goes to the listener as an
            // error carrying that code.
            if (stateCode == 0) {
                statusHolder.onStreamStatus(StreamEvent(streamID, 201))
                playerListener?.buffering(false)
                playerListener?.ready()
            } else {
                playerListener?.error("play state $stateCode", null)
            }
        }
    }

    override fun getPlayerListener(): PlayListener? = playerListener

    override fun setPlayerListener(listener: PlayListener?) {
        playerListener = listener
    }

    override fun setPlayInfo(info: PlayInfo): Boolean {
        // changed compares urls only, so the same url under a new stream id returns false, yet the
        // old stream is still stopped below.
        val changed = this.info?.flvUrl != info.flvUrl
        val oldId = streamId
        // Only a real change of id stops the old stream. The first info, with an empty old id,
        // stops nothing, and the same id again keeps playing.
        if (oldId.isNotEmpty() && oldId != info.streamId) {
            ZegoLivePlayerCallbackHelper.removeCallback(oldId)
            ZegoLiveRoomManager.stopPlayingStreamByCdn(oldId)
            statusHolder.reset()
        }
        this.info = info
        return changed
    }

    /**
     * Only forgets the info; no SDK call is made.
     */
    override fun clearPlayInfo() {
        info = null
    }

    /** Plays the stream again (after a stop, a switch or a room login). */
    override fun reloadSource() {
        val info = info ?: return
        if (info.streamId.isEmpty()) return
        // Registering before starting means the first play-state report already finds this
        // callback; a second add of it is ignored.
        ZegoLivePlayerCallbackHelper.addCallback(info.streamId, playerCallback)
        // Stopping first lets a reload restart a stream that is already playing.
        ZegoLiveRoomManager.stopPlayingStreamByCdn(info.streamId)
        statusHolder.reset()
        playerListener?.buffering(true)
        // A false return means the SDK did not start the stream, and the listener then gets an
        // error right after buffering(true).
        val started = ZegoLiveRoomManager.startPlayingStreamByCdn(info.streamId, textureView, info.flvUrl)
        LogManager.d(TAG) { "reloadSource: name=$name, streamId=${info.streamId}, started=$started" }
        if (!started) playerListener?.error("start playing failed", null)
    }

    override fun release(tag: String) {
        val id = streamId
        // With no stream id there is nothing to stop. The info itself is kept, so a later
        // reloadSource plays the same stream again.
        if (id.isEmpty()) return
        ZegoLivePlayerCallbackHelper.removeCallback(id)
        ZegoLiveRoomManager.stopPlayingStreamByCdn(id)
        statusHolder.reset()
        playerListener?.idle()
    }

    override fun setMute(isMute: Boolean) {
        this.isMute = isMute
    }

    override fun isPlayerBuffering(): Boolean = statusHolder.isBuffering()

    override fun isReady(): Boolean = statusHolder.isReady()

    /** The RTC player keeps no buffer of its own. */
    override fun isBufferTooMuch(): Boolean = false

    companion object {
        private const val TAG = "ZegoPlayerView"
    }
}
