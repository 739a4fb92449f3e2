/*
 * Plays one co-host's live stream inside a frame and lays a status overlay over it (avatar,
 * nickname, loading icon, a spinner while waiting), driven by callbacks from the wrapped player
 * view. loadVideoStream stores the URL and stream id, shows loading, starts playback through
 * initVideo, and starts a 5-second buffer check. It also registers network and lifecycle
 * observers, once per instance. While a stream is loaded, VideoEventListener turns player events
 * into overlay states and forwards buffering to an outside callback. release swaps in
 * OnlyLogListener so late callbacks no longer touch the overlay, and reloadSource and initVideo
 * reinstall a VideoEventListener before playing again. isLoadedVideo, pullUrl and eventListener
 * are the state these paths share.
 */
package com.dorbetia.live.widget.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.CrashUtils
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.getLifecycle
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.databinding.ViewLinkPlayerViewBinding
import com.dorbetia.live.widget.exoplayer.bean.PlayerPlace
import com.dorbetia.live.widget.exoplayer.listener.BZVideoEventListener
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.bean.PlayerType
import com.dorbetia.sawa.base.extension.layoutInflater
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 连麦直播者播放器
 */
class LinkPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IExoPlayerView {
    /**
     * Buffer-check subscription: loadVideoStream disposes the old one before starting a new one,
     * and release and detaching from the window dispose it.
     */
    var checkPositionTask: Disposable? = null
    /**
     * The layout is attached to this view on first access; init reads it, so inflation happens
     * during construction.
     */
    private val binding: ViewLinkPlayerViewBinding by lazy {
        ViewLinkPlayerViewBinding.inflate(layoutInflater, this, true)
    }

    /**
     * Assigned in init; showLoading and showPlaying cancel it, showWaiting starts it.
     */
    private lateinit var waitingAnimator: Animator

    /**
     * Cleared by release; initVideo does nothing unless the URL contains a colon, so an empty
     * value leaves the player alone.
     */
    var pullUrl = ""
    var streamId = ""
    private var eventListener: VideoEventListener = VideoEventListener()
    /**
     * Set by initVideo and cleared by release; network and resume callbacks reload only while it
     * is true.
     */
    var isLoadedVideo = false

    private val playerView: MultiPlayerView
        get() = binding.playerView

    var name = ""
    private val TAG: String
        get() = javaClass.simpleName + "_" + name

    /**
     * Picks the audio or video look in showLoading and showPlaying; a null argument to
     * loadVideoStream keeps the previous value.
     */
    private var isAudio = false
    /**
     * Once true, listenNetwork returns at once, so repeated loads never add a second set of
     * observers.
     */
    var listenNetwork = false

    init {
        binding.nickNameTv.isSelected = true
        // With 1600 ms and a fraction of 1/16, the spinner rests at 0 for the first 100 ms and at
        // 1 for the last 100 ms, turning linearly for 1400 ms in between; for example input 0.5
        // maps to (0.5 − 0.0625) / 0.875 = 0.5.
        waitingAnimator = ObjectAnimator.ofFloat(binding.waitingImg, "rotation", 0f, 360f).setDuration(1600).also {
            val fraction = 1f / 16
            it.repeatMode = ValueAnimator.RESTART
            it.repeatCount = ValueAnimator.INFINITE
            it.interpolator = TimeInterpolator { input ->
                when {
                    input < fraction -> 0f
                    input >= fraction && input < 1 - fraction -> (input - fraction) / (1 - 2 * fraction)
                    else -> 1f
                }
            }
        }
        if (DevConstants.DEBUG) {
            addView(TextView(context).apply {
                setTextColor(Color.WHITE)
                text = "LinkPlayerView"
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
            })
        }
    }

    /**
     * Disposing before detaching stops the interval from reloading a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        checkPositionTask?.dispose()
        super.onDetachedFromWindow()
    }

    fun onLoginSuccess() {
        playerView.onLoginSuccess()
    }

    /**
     * After release the log-only listener is installed, so a fresh VideoEventListener is put back
     * first and the reload's callbacks update the overlay again; any exception is printed and
     * swallowed.
     */
    override fun reloadSource() {
        LogManager.d(TAG, "reloadSource, videoEventListener=${playerView.playerListener?.javaClass?.simpleName}")
        try {
            if (playerView.playerListener !is VideoEventListener) {
                eventListener = VideoEventListener()
                playerView.playerListener = eventListener
            }
            playerView.reloadSource()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 只打印日志的监听器，用户主动释放后，不再接收播放器回调
     */
    private inner class OnlyLogListener : PlayListener {
        val TAG: String
            get() = this@LinkPlayerView.TAG + "_LogVideoEvent"

        override fun buffering(b: Boolean) {
            LogManager.d(TAG, "buffering($b)")
        }

        /**
         * Errors are only printed here; status and overlay stay as release left them.
         */
        override fun error(errorMessage: String, ex: Throwable?) {
            ex?.printStackTrace()
        }

        override fun bufferCountChanged(bufferCount: Long) {}
        override fun ready() {}
        override fun idle() {}
        override fun end() {}
        override fun onAudioVolumeChanged(volume: Int) {

        }
        override fun onVideoDuration(l: Long) {
            super.onVideoDuration(l)
        }
    }

    /**
     * The listener is swapped before the player is released, so callbacks fired during or after
     * release cannot redraw the overlay.
     */
    override fun release(tag: String) {
        playerView.playerListener = OnlyLogListener()
        playerView.release(tag)
        isLoadedVideo = false
        eventListener.status = BZVideoEventListener.VideoEventStatus.END
        checkPositionTask?.dispose()
        pullUrl = ""
    }

    fun isBufferTooMuch(): Boolean = playerView.isBufferTooMuch()

    /**
     * Order: labels and avatar, loading overlay, playback, then the check. Every 5 seconds on the
     * main thread it reloads only when the buffer is too large and the host activity is at least
     * STARTED.
     */
    fun loadVideoStream(pullUrl: String, isAudio: Boolean?, icon: String?, nickName: String?, nobleIcon: String?, streamId: String) {
        isAudio?.let { this.isAudio = it }
        this.pullUrl = pullUrl
        this.streamId = streamId
        binding.nickNameTv.text = nickName
        binding.bzivAvatar.load(icon ?: "", nobleIcon, null)
        showLoading()
        initVideo()
        checkPositionTask?.dispose()
        checkPositionTask = Observable.interval(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isBufferTooMuch() && atLeastStarted()) {
                    LogManager.d(TAG, "checkTask, isBufferTooMuch, reload")
                    reloadSource()
                }
            }

        listenNetwork()
    }

    private fun initVideo() {
        if (!pullUrl.contains(":")) return
        // The check is by identity, so a log-only listener left by release is replaced before
        // playback starts.
        if (playerView.playerListener != eventListener) {
            eventListener = VideoEventListener()
            playerView.playerListener = eventListener
        }
        playerView.setPlayInfo(PlayInfo(
            pullUrl,
            streamId,
            PlayerPlace.AudienceLink.typeName,
            300,
            "LinkPlayerView"
        ))
        LogManager.d(TAG, "initVideo")
        if (DevConstants.isMaiJingxing()) {
            "isDevTester - LinkPlayerView 已静音".toast()
            playerView.setMute(true)
        }
        // Set before the player type is chosen, so it is true even when no reload follows.
        isLoadedVideo = true
        // Type 1 selects ZEGO_FLV; 0 and any other value select EXO_FLV. The source is reloaded
        // only when switchTo returns true.
        val changed = when (PlayerTypeUtils.getPlayerType()) {
            0 -> playerView.switchTo(PlayerType.EXO_FLV)
            1 -> playerView.switchTo(PlayerType.ZEGO_FLV)
            else -> playerView.switchTo(PlayerType.EXO_FLV)
        }
        if (changed) {
            playerView.reloadSource()
        }
    }

    /**
     * Invisible rather than gone, so the avatar and nickname keep their layout space while hidden.
     */
    private fun showLoading() = binding.apply {
        statusImg.isVisible = true
        mask.isVisible = true
        bzivAvatar.isInvisible = true
        nickNameTv.isInvisible = true
        statusImg.setImageResource(if (isAudio) R.drawable.voice else R.drawable.video_loading)
        waitingImg.isVisible = false
        waitingMask.isVisible = false
        waitingAnimator.cancel()
    }

    /**
     * Audio streams keep the mask and avatar over the player; video streams clear the whole
     * overlay. The nickname is shown in a posted task, after the current frame's work.
     */
    private fun showPlaying() = binding.apply {
        if (isAudio) {
            statusImg.isVisible = false
            mask.isVisible = true
            bzivAvatar.isVisible = true
        } else {
            statusImg.isVisible = false
            mask.isVisible = false
            bzivAvatar.isVisible = false
        }
        waitingImg.isVisible = false
        waitingMask.isVisible = false
        waitingAnimator.cancel()
        binding.nickNameTv.post {
            binding.nickNameTv.isVisible = true
        }
    }

    /**
     * Used after errors, stream end and network loss; nickname visibility is left as it was.
     */
    fun showWaiting() = binding.apply {
        statusImg.isVisible = false
        mask.isVisible = true
        bzivAvatar.isVisible = true
        waitingImg.isVisible = true
        waitingMask.isVisible = true
        waitingAnimator.start()
    }

    /**
     * Optional; setBufferingStatusListener calls it only once assigned, so events before that are
     * dropped.
     */
    lateinit var onBufferingStatusListener: (bufferingStatus: Boolean) -> Unit

    private fun setBufferingStatusListener(bufferingStatus: Boolean) {
        if (this::onBufferingStatusListener.isInitialized)
            onBufferingStatusListener.invoke(bufferingStatus)
    }

    @Suppress("PrivatePropertyName")
    private inner class VideoEventListener : PlayListener {
        val TAG: String
            get() = this@LinkPlayerView.TAG + "_VideoEvent,"
        /**
         * Moves from NONE to READY, ERROR or END; release also writes END from outside.
         */
        var status = BZVideoEventListener.VideoEventStatus.NONE
            set(value) {
                field = value
            }
        var lastReadyTime = 0L
        /**
         * The outside callback hears of buffering before the overlay switches to loading or
         * playing.
         */
        override fun buffering(b: Boolean) {
            setBufferingStatusListener(b) // 事件转发给外部
            if (b) {
                showLoading()
            } else {
                showPlaying()
            }
        }

        /**
         * Only the hardware AVC decoder failure is reported; a failure of the report itself is
         * caught, so showWaiting and the buffering callback still run.
         */
        override fun error(errorMessage: String, ex: Throwable?) {
            status = BZVideoEventListener.VideoEventStatus.ERROR
            ex?.printStackTrace()
            // Report failures to instantiate the hardware AVC decoder
            if (ex?.message?.contains("Unable to instantiate decoder OMX.qcom.video.decoder.avc") == true) {
                kotlin.runCatching {
                    CrashUtils.reportCrash(ex)
                }.onFailure {
                    it.printStackTrace()
                }
            }
            showWaiting()
            setBufferingStatusListener(false)
        }

        override fun bufferCountChanged(bufferCount: Long) {
        }

        /**
         * Checks the buffer right away on ready instead of waiting up to 5 seconds for the
         * periodic task.
         */
        override fun ready() {
            status = BZVideoEventListener.VideoEventStatus.READY
            showPlaying()
            lastReadyTime = System.currentTimeMillis()
            if (isBufferTooMuch() && isLoadedVideo) {
                LogManager.d(TAG, "isBufferTooMuch, reload")
                reloadSource()
            }
            setBufferingStatusListener(false)
        }

        override fun idle() {
        }

        /**
         * A finished stream shows the waiting state; isLoadedVideo stays set, so a resume or
         * reconnect still reloads.
         */
        override fun end() {
            status = BZVideoEventListener.VideoEventStatus.END
            showWaiting()
            setBufferingStatusListener(false)
        }

        override fun onAudioVolumeChanged(volume: Int) {
        }

        override fun onVideoDuration(l: Long) {
            super.onVideoDuration(l)
        }
    }

    lateinit var clickListener: ((view: View) -> Unit)
    /**
     * Uptime of the last ACTION_DOWN, compared on ACTION_UP.
     */
    private var downClickTime: Long = 0L

    /**
     * A press released within 500 ms counts as a click whatever the finger's movement; the event
     * is always passed to super, so children still receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> downClickTime = SystemClock.uptimeMillis()
            MotionEvent.ACTION_UP -> {
                val result = SystemClock.uptimeMillis() - downClickTime
                if (result < 500) {
                    if (this::clickListener.isInitialized) {
                        clickListener.invoke(this)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun listenNetwork() {
        if (listenNetwork) {
            return
        }
        // Set before the lifecycle lookup, so if getLifecycle returns null no observer is added
        // and later calls do not try again.
        listenNetwork = true
        val networkChangeListener = object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                LogManager.d(TAG, "onConnected, isLoadedVideo=$isLoadedVideo")
                // Reconnecting reloads only a stream that was loaded before the drop.
                if (isLoadedVideo) {
                    reloadSource()
                }
            }

            override fun onDisconnected() {
                LogManager.d(TAG, "onDisconnected, isLoadedVideo=$isLoadedVideo")
                // release clears isLoadedVideo; restoring it lets a later onConnected or onResume
                // bring the stream back.
                val tempLoadedVideo = isLoadedVideo
                release("LinkPlayerView.onDisconnected")
                isLoadedVideo = tempLoadedVideo
                showWaiting()
            }
        }
        // A LifecycleRegistry replays onCreate to an observer added after creation, so
        // registration also happens when the view loads late.
        getLifecycle(this)?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                LogManager.d(TAG, "registerNetworkStatusChangedListener")
                NetworkUtils.registerNetworkStatusChangedListener(networkChangeListener)
            }

            // Returning to the foreground reloads any loaded stream.
            override fun onResume(owner: LifecycleOwner) {
                LogManager.d(TAG, "onResume, isLoadedVideo=$isLoadedVideo")
                if (isLoadedVideo) {
                    reloadSource()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                LogManager.d(TAG, "unregisterNetworkStatusChangedListener")
                NetworkUtils.unregisterNetworkStatusChangedListener(networkChangeListener)
            }
        })
    }

    fun setMute(mute: Boolean) {
        playerView.setMute(mute)
    }

    /**
     * False when the context's activity is not a LifecycleOwner, so the periodic reload never
     * fires then.
     */
    private fun atLeastStarted(): Boolean {
        (ActivityUtils.getActivityByContext(context) as? LifecycleOwner)?.let {
            return it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        return false
    }
}
