package com.dorbetia.live.party.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.LinkInfo
import com.dorbetia.live.widget.player.MultiPlayerView
import com.dorbetia.player.api.bean.PlayInfo

/**
 * One seat of the party room: what it last showed, the stream it plays (an http url in the
 * player, any other id linked through the push engine), the local user's role and the taps that
 * the seat group hands in.
 */
abstract class BaseSeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), IRoleInfo {
    override var roomId: Int = 0

    var lastSeatInfo: LiveRoomPartySeat? = null
    var lastStreamId: String? = null
    var lastStreamInfo: LinkInfo? = null
    var isSelfLiving = false

    /** Streams go through the RTC engine by stream id (else the player by pull url). */
    var useZego = true

    val seatInfo: LiveRoomPartySeat? get() = lastSeatInfo
    val seatNo: Int get() = lastSeatInfo?.seatNo ?: -1

    /** Whether the seat's user is heard: both the member and the seat have the mic open. */
    val isMicEnable: Boolean
        get() = lastSeatInfo?.let { it.isMemberOpenMic && it.isSeatOpenMic } ?: false

    val seatGiftValue: String get() = (lastSeatInfo?.giftValue ?: 0).toString()

    var onAudienceApply: ((Int) -> Unit)? = null
    var showAudienceSeatOperationDialog: ((seatInfo: LiveRoomPartySeat, isAdminShow: Boolean) -> Unit)? = null
    var showInviteDialog: ((Boolean) -> Unit)? = null
    var showUserCard: SeatOperationCallback? = null
    var showAnchorSeatOperationDialog: SeatOperationCallback? = null
    var showAdminSeatOperationDialog: SeatOperationCallback? = null

    val soundLevelCallback = object : IPushHelper.SoundLevelCallback {
        override fun onSoundLevelUpdate(streamId: String, soundLevel: Float) {
            if (streamId == lastStreamId) post { onSoundVolumeChanged(soundLevel.toInt()) }
        }
    }

    abstract fun getViewPlayer(): MultiPlayerView

    abstract fun onSoundVolumeChanged(volume: Int)

    /** Plays [url] (stream [sid]) in the seat's player. */
    fun initExoPlayer(url: String, sid: String) {
        getViewPlayer().setPlayInfo(PlayInfo(url, sid, tag = "SeatView"))
        getViewPlayer().reloadSource()
    }

    /** Stops what the seat plays. */
    fun releaseLive() {
        val streamId = lastStreamId ?: return
        if (streamId.startsWith("http")) {
            getViewPlayer().release("SeatView")
        } else {
            lastStreamInfo?.let { LivePushHolder.stopLink(it.streamId) }
            LivePushHolder.removeSoundLevelCallback(streamId)
        }
        lastStreamId = null
        lastStreamInfo = null
    }
}
