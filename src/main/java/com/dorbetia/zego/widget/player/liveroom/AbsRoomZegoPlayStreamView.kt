package com.dorbetia.zego.widget.player.liveroom

import android.content.Context
import android.widget.FrameLayout
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.widget.player.IBaseRoomPlayerView
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.zego.monitor.ZegoMonitorHolder

/**
 * A room's RTC player view: plays the room's stream in a ZegoPlayerView and watches its frame
 * rate (ZegoMonitorHolder), reloading or switching the stream when it sticks.
 */
abstract class AbsRoomZegoPlayStreamView(context: Context) : FrameLayout(context), IBaseRoomPlayerView {
    val playerView = ZegoPlayerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    override var type: IBaseRoomPlayerView.Type = IBaseRoomPlayerView.Type.SINGLE
    var name: String = ""
        set(value) {
            field = value
            playerView.setName(value)
        }
    private val monitorHolder = ZegoMonitorHolder(this)

    /** A stream has been given and started. */
    fun isLoadedVideo(): Boolean = playerView.info != null

    fun onJoinRoom(roomDetail: RoomDetail) {
        monitorHolder.onJoinRoom(roomDetail, name)
    }

    fun play(info: PlayInfo) {
        playerView.setPlayInfo(info)
        playerView.reloadSource()
        monitorHolder.reloadSource(info.streamId)
    }

    fun release(tag: String) {
        playerView.release(tag)
        monitorHolder.release()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        monitorHolder.onDestroyView()
    }
}
