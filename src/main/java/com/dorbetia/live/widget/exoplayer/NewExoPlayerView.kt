/*
 * Extends BZExoplayerView to implement IPlayer. Callers set a PlayListener, and an internal
 * BZVideoEventListener relays player events to it, turning progress ticks into a buffered-amount
 * figure. setSrc and setPlayInfo apply the same playback settings, and clearPlayInfo resets the
 * source fields. release detaches the relay and reloadSource attaches it again, while
 * onHostDestroy drops the PlayListener together with its volume monitoring.
 */
package com.dorbetia.live.widget.exoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import com.dorbetia.library.log.L
import com.dorbetia.live.widget.exoplayer.bean.PlayerPlace
import com.dorbetia.live.widget.exoplayer.listener.BZVideoEventListener
import com.dorbetia.player.api.IPlayer
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo

class NewExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BZExoplayerView(context, attrs, defStyleAttr), IPlayer {
    private var playerListener: PlayListener? = null

    override fun getPlayerListener(): PlayListener? = playerListener

    /**
     * Volume monitoring runs only while a listener exists, because its only consumer here is that
     * listener's onAudioVolumeChanged.
     */
    override fun setPlayerListener(value: PlayListener?) {
        playerListener = value
        /**
         * 未设置监听就不需要开启音量监听
         */
        setEnableVolumeMonitor(value != null)
    }

    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks in
     * source order, so moving it below would register null.
     */
    private val eventListener = object : BZVideoEventListener {
        override fun idle() {
            playerListener?.idle()
        }

        override fun ready() {
            playerListener?.ready()
        }

        override fun end() {
            playerListener?.end()
        }

        override fun error(errorMessage: String, e: Exception?) {
            playerListener?.error(errorMessage, e)
        }

        override fun buffering(b: Boolean) {
            playerListener?.buffering(b)
        }

        // Ignores the passed values and reports the buffered amount read from the player instead,
        // or -1 when there is no player.
        override fun progressChanged(pos: Long, bufferedDuration: Long, duration: Long) {
            val bufferCount = getBufferCount()
            playerListener?.bufferCountChanged(bufferCount ?: -1)
        }

        // Buffered position minus current position. For example, 8000 and 5000 give 3000, and a
        // null player gives null.
        private fun getBufferCount(): Long? {
            return player?.run {
                bufferedPosition - currentPosition
            }
        }

        override fun onAudioVolumeChanged(volume: Int) {
            playerListener?.onAudioVolumeChanged(volume)
        }
    }

    init {
        super.setEventListener(eventListener)
    }

    override fun onHostDestroy() {
        // Drops the listener and switches off its volume monitor before the parent tears down.
        setPlayerListener(null)
        super.onHostDestroy()
    }

    override fun setSrc(
        uri: Uri?,
        extension: String?,
        headers: Map<String, String>?,
        playerPlace: PlayerPlace?,
        pullLevel: Int,
        tag: String?
    ): Boolean {
        /**
         * 开启后台播放
         */
        setPlayInBackground(true)
        /**
         * 不循环
         */
        setRepeatModifier(false)
        /**
         * 不暂停
         */
        setPausedModifier(false)
        /**
         * 画面自适应
         */
        setResizeModeModifier(4)
        return super.setSrc(uri, extension, headers, playerPlace, pullLevel, tag)
    }

    @Deprecated("请设置listener")
    override fun setEventListener(listener: BZVideoEventListener?) {
        super.setEventListener(listener)
    }

    /**
     * Only updates source fields and settings. Returns true when the parsed URL differs from the
     * previous srcUri, which includes the first call after clearPlayInfo, where the old value is
     * null.
     */
    override fun setPlayInfo(info: PlayInfo): Boolean {
        val oldUrl = srcUri
        this.srcUri = Uri.parse(info.flvUrl)
        this.extension = "flv"
        this.tag = info.tag
        this.playerPlace = PlayerPlace.of(info.playerPlace)
        this.pullLevel = info.pullLevel
        // A fresh empty header map is created, and the data source factory is rebuilt around it,
        // so headers from a previous source are not carried over.
        this.requestHeaders = hashMapOf()
        this.mediaDataSourceFactory = DataSourceUtil.getDefaultDataSourceFactory(
            context,
            bandwidthMeter,
            requestHeaders
        )
        val exoPlayerInfo = info.exoPlayerInfo
        if (exoPlayerInfo != null) {
            /**
             * 应该后台播放
             */
            val playInBackground = exoPlayerInfo.playInBackground
            /**
             * 开启后台播放
             */
            setPlayInBackground(playInBackground)
        } else {
            /**
             * 默认是后台播放
             */
            setPlayInBackground(true)
        }
        /**
         * 不循环
         */
        setRepeatModifier(false)
        /**
         * 不暂停
         */
        setPausedModifier(false)
        /**
         * 画面自适应
         */
        setResizeModeModifier(4)
        L.d(TAG) { "setPlayInfo: $info" }
        // Uri equality compares string forms, so the same flvUrl twice gives false.
        return oldUrl != this.srcUri
    }

    override fun clearPlayInfo() {
        this.srcUri = null
        this.tag = ""
        this.playerPlace = PlayerPlace.Unknow
        this.pullLevel = 0
        this.requestHeaders = hashMapOf()
    }

    override fun release(tag: String) {
        super.release(tag)
        // After release, no further events reach the PlayListener until reloadSource attaches the
        // relay again.
        setEventListener(null)
    }

    override fun reloadSource() {
        super.reloadSource()
        setEventListener(eventListener)
    }

    override fun setMute(isMute: Boolean) {
        setMutedModifier(isMute)
    }

    override fun isPlayerBuffering(): Boolean = isBuffering

    override fun isReady(): Boolean = isReady

    override fun isBufferTooMuch(): Boolean {
        // A missing player maps to (-1, -1), a gap of 0, so the result is false.
        val (bufferedPosition, currentPosition) = player.run {
            if (this == null) Pair(-1L, -1L) else Pair(bufferedPosition, currentPosition)
        }
        // True when the buffered position runs more than 10 * 1000 position units ahead of
        // playback. For example, 25000 - 12000 = 13000 gives true.
        return bufferedPosition - currentPosition > 10 * 1000
    }

    companion object {
        private const val TAG = "NewExoPlayerView"
    }

}
