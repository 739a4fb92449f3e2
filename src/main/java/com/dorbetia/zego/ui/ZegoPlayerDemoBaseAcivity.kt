/*
 * Drives a ZegoPlayerView from the player demo's controls. onCreate initialises LivePushHolder
 * with the application. The subclass supplies the binding and the player view, and must call bind
 * to wire the buttons and attach the listener. setInfo feeds a room's pull source to the view.
 * Every button press and every player state rewrites the status text through changeInfo, and
 * onDestroy releases the stream.
 */
package com.dorbetia.zego.ui

import android.os.Bundle
import android.view.View
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.databinding.IncludePlayerDemoBinding
import com.dorbetia.player.api.ui.IPlayerDemoAcivity
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView

/**
 * The RTC player demo's base: starts the RTC engine (the room login and the player need it), joins
 * the demo controls to the player and shows its state; setInfo plays a room's best FLV source.
 */
abstract class ZegoPlayerDemoBaseAcivity : AppCompatBaseActivity(), IPlayerDemoAcivity {
    abstract val include: IncludePlayerDemoBinding
    abstract val zegoPlayView: ZegoPlayerView

    /**
     * Kept here because the view exposes no getter for it; the status text shows this copy.
     */
    private var isMute = false

    /**
     * Each player state only refreshes the status text; buffering also shows or hides the loading
     * view.
     */
    private val listener = object : PlayListener {
        override fun idle() = changeInfo()
        override fun ready() = changeInfo()
        override fun end() = changeInfo()
        override fun error(errorMessage: String, e: Throwable?) {
            LogManager.d(TAG) { "error: $errorMessage" }
            changeInfo()
        }

        override fun buffering(isBuffering: Boolean) {
            include.viewLoading.visibility = if (isBuffering) View.VISIBLE else View.GONE
            changeInfo()
        }

        override fun bufferCountChanged(bufferCount: Long) {}
        override fun onAudioVolumeChanged(volume: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LivePushHolder.init(application, TAG)
    }

    /**
     * Not called by this class. The subclass calls it once include and zegoPlayView are ready,
     * since both are abstract and are read on every click.
     */
    open fun bind() {
        include.btnReloadSource.setOnClickListener {
            zegoPlayView.reloadSource()
            changeInfo()
        }
        include.btnRelease.setOnClickListener {
            zegoPlayView.release("btnRelease.onClick")
            changeInfo()
        }
        include.btnClearPlayInfo.setOnClickListener {
            zegoPlayView.clearPlayInfo()
            changeInfo()
        }
        include.btnSetMute.setOnClickListener {
            isMute = !isMute
            zegoPlayView.setMute(isMute)
            changeInfo()
        }
        // Without this the view's state reports never reach the status text or the loading view.
        zegoPlayView.playerListener = listener
    }

    /** Plays the room's highest-level pull source on its RTC stream id; isSwitch restarts playback. */
    fun setInfo(roomDetail: RoomDetail, isSwitch: Boolean) {
        // The highest level wins, so levels 1, 3 and 2 pick 3. An empty list gives null, which
        // shows a toast and changes nothing.
        val pullSetting = roomDetail.pullSettings.maxByOrNull { it.level }
        if (pullSetting == null) {
            toast("没有pullSetting")
            return
        }
        // The room's zegoSid becomes the stream id. setPlayInfo stops the old stream if that id
        // differs, but the new stream starts only through reloadSource, so without isSwitch
        // nothing plays yet.
        zegoPlayView.setPlayInfo(PlayInfo(pullSetting.pullUrl, roomDetail.zegoSid, "", pullSetting.level, TAG))
        if (isSwitch) {
            zegoPlayView.reloadSource()
        }
        changeInfo()
    }

    private fun changeInfo() {
        val info = zegoPlayView.info
        // A null info prints "null" for both the stream id and the url.
        include.textView.text = "streamId=${info?.streamId}\nflvUrl=${info?.flvUrl}\nmute=$isMute\n${info(zegoPlayView)}"
    }

    override fun onDestroy() {
        // Stops the stream and removes its callback from the helper, so no later report reaches
        // this activity.
        zegoPlayView.release("$TAG.onDestroy")
        super.onDestroy()
    }
}
