/*
 * Shows one co-host stream tile: a TextureView for video, plus an avatar, a nickname, status
 * overlays and a spinning waiting indicator. startLink records the stream id, shows the loading
 * state and hands the TextureView to an IPushHelper. While attached, the view listens to
 * LivePushHolder play-state callbacks and switches to the playing or waiting overlay only for
 * events whose stream id equals its own. The isAudio flag, set by setIsAudio or startLink, decides
 * whether the video surface or the avatar over a mask is shown.
 */
package com.dorbetia.live.widget.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.databinding.LinkZegoStreamViewBinding
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.LinkInfo
import com.dorbetia.sawa.base.extension.layoutInflater
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LinkStreamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Inflated with attach true, so the children go straight into this FrameLayout. It is declared
     * before the init block that calls bind(), so it already exists there.
     */
    private val binding = LinkZegoStreamViewBinding.inflate(layoutInflater, this, true)

    init {
        bind()
    }

    /**
     * Read by the show methods to choose between the avatar over the mask (true) and the visible
     * TextureView (false).
     */
    private var isAudio = false
    /**
     * Compared with the streamID of every play-state callback. It stays empty until setStreamId or
     * startLink sets it.
     */
    private var streamId: String = ""

    /**
     * Both listeners are optional: onClick checks isInitialized, so leaving one unset makes that
     * click do nothing except the tracking call.
     */
    lateinit var clickListener: (view: View) -> Unit
    lateinit var closeClicklistener: () -> Unit

    /**
     * Rotates waitingImg one full turn every 1600 ms, forever. showWaiting starts it and each of
     * the other state methods cancels it.
     */
    private val waitingAnimator: Animator = ObjectAnimator.ofFloat(binding.waitingImg, "rotation", 0f, 360f)
        .setDuration(1600)
        .apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            // Holds still for the first and last 1/16 of each cycle and rotates linearly in
            // between. An input of 0.0625 gives 0, 0.5 gives (0.5-0.0625)/0.875 = 0.5, and 0.9375
            // gives 1. So each turn takes 1400 ms, with a 200 ms pause across the restart.
            interpolator = TimeInterpolator { input ->
                if (input < 0.0625F) {
                    return@TimeInterpolator 0F
                }
                if (input >= 0.0625F && input < 0.9375F) {
                    return@TimeInterpolator (input - 0.0625F) / 0.875F
                }
                return@TimeInterpolator 1F
            }
        }

    init {
        // Debug builds overlay a centered white label naming the view.
        if (DevConstants.DEBUG){
            TextView(context).apply {
                setTextColor(Color.WHITE)
                text = "LinkStreamView"
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                addView(this)
            }
        }
    }
    private fun bind(): LinkZegoStreamViewBinding {
        binding.nickNameTv.isSelected = true
        binding.liveCloseLink.setOnClickListener(this)
        // The whole tile is also a click target. onClick tells it apart from the close button by
        // view identity.
        setOnClickListener(this)
        return binding
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so a detached tile gets no play-state
        // updates.
        LivePushHolder.addPlayStateCallback(playSateCallback)
    }

    override fun onDetachedFromWindow() {
        LivePushHolder.removePlayStateCallback(playSateCallback)
        super.onDetachedFromWindow()
    }

    /**
     * 设置流ID
     */
    fun setStreamId(streamId: String) {
        this.streamId = streamId
    }

    fun getVideoView(): TextureView {
        return binding.linkView
    }

    fun setNickName(nickName: String?) {
        // The text is set but kept INVISIBLE until showPlaying or showConnect reveals it.
        binding.nickNameTv.text = nickName
        binding.nickNameTv.visibility = INVISIBLE
    }

    fun setAvatar(icon: String?, nobleIcon: String?) {
        // Kept INVISIBLE until a playing, connecting or waiting state shows it. A null icon is
        // loaded as an empty string.
        binding.bzivAvatar.visibility = INVISIBLE
        binding.bzivAvatar.load(icon ?: "", nobleIcon, null)
    }

    /**
     * @param isAudio 是否纯音频
     */
    fun setIsAudio(isAudio: Boolean) {
        // Only the alpha changes, so the TextureView stays in the layout while hidden.
        this.isAudio = isAudio
        if (isAudio) {
            binding.linkView.alpha = 0F
        } else {
            binding.linkView.alpha = 1F
        }
    }

    // 视频加载中
    private fun showLoading() = binding.apply {
        // Loading hides the video by alpha and shows a voice or video-loading icon over the mask,
        // depending on isAudio.
        statusImg.setImageResource(if (isAudio) R.drawable.voice else R.drawable.video_loading)
        statusImg.visibility = VISIBLE
        mask.visibility = VISIBLE
        linkView.alpha = 0F
        waitingImg.visibility = View.GONE
        waitingMask.visibility = GONE
        waitingAnimator.cancel()
    }

    // 视频加载成功
    private fun showPlaying() = binding.apply {
        // In audio mode the avatar is shown over the mask; in video mode the texture is revealed
        // and the avatar hidden.
        if (isAudio) {
            statusImg.visibility = GONE
            mask.visibility = View.VISIBLE
            bzivAvatar.visibility = VISIBLE
        } else {
            statusImg.visibility = GONE
            bzivAvatar.visibility = GONE
            linkView.alpha = 1F
        }
        nickNameTv.visibility = VISIBLE
        waitingImg.visibility = GONE
        waitingMask.visibility = GONE
        waitingAnimator.cancel()
    }

    // 连接中
    private fun showConnect() = binding.apply {
        // Unlike showPlaying, the video branch leaves statusImg and the avatar as they were.
        if (isAudio) {
            statusImg.visibility = GONE
            mask.visibility = View.VISIBLE
            bzivAvatar.visibility = VISIBLE
        } else {
            linkView.alpha = 1F
        }
        nickNameTv.visibility = VISIBLE
        waitingImg.visibility = View.GONE
        waitingMask.visibility = GONE
        waitingAnimator.cancel()
    }

    fun showPushing() {
        showPlaying()
    }

    /**
     * Used when an update for this stream has a nonzero state code. It hides the video and spins
     * waitingImg over the avatar, whatever isAudio is.
     */
    fun showWaiting() = binding.apply {
        statusImg.visibility = GONE
        mask.visibility = VISIBLE
        bzivAvatar.visibility = VISIBLE
        linkView.alpha = 0F
        waitingImg.visibility = VISIBLE
        waitingMask.visibility = VISIBLE
        waitingAnimator.start()
    }

    fun showSpeaking() {
        binding.iconSpeak.visibility = VISIBLE
    }

    fun hideSpeaking() {
        binding.iconSpeak.visibility = GONE
    }

    fun hideCloseBtn() {
        binding.liveCloseLink.visibility = GONE
    }

    fun showCloceBtn() {
        binding.liveCloseLink.visibility = VISIBLE
    }


    /**
     * 开始连麦，isAudio 不为空时更新是否纯音频
     */
    fun startLink(
        sid: String,
        pushHelper: IPushHelper,
        isAudio: Boolean?,
        icon: String?,
        nickName: String?,
        nobleIcon: String?,
    ) = binding.apply {
        // A null isAudio keeps the previous mode.
        isAudio?.let { this@LinkStreamView.isAudio = it }
        nickNameTv.text = nickName
        bzivAvatar.load(icon ?: "", nobleIcon, null)
        nickNameTv.visibility = View.INVISIBLE
        bzivAvatar.visibility = View.INVISIBLE
        // The loading overlay is set before the push helper starts playing into linkView.
        showLoading()
        val info = LinkInfo().apply {
            streamId = sid
        }
        pushHelper.startLink(info, linkView)
        // From here on, callbacks for sid drive this tile's overlays.
        this@LinkStreamView.streamId = sid
    }

    /**
     * Each event is ignored unless its streamID equals streamId. State code 0 means playing and
     * any other code shows waiting. A first rendered remote frame also counts as playing.
     */
    private val playSateCallback = object : IPushHelper.PlaySateCallback {
        override fun onPlayStateUpdate(stateCode: Int, streamID: String) {
            if (this@LinkStreamView.streamId == streamID) {
                if (stateCode == 0) {
                    showPlaying()
                } else {
                    showWaiting()
                }
            }
        }

        override fun onRenderRemoteVideoFirstFrame(streamID: String) {
            if (this@LinkStreamView.streamId == streamID) {
                showPlaying()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.liveCloseLink) {
            if (::closeClicklistener.isInitialized) {
                closeClicklistener.invoke()
            }
        } else if (v == this && ::clickListener.isInitialized) {
            clickListener.let {
                it(this)
            }
        }
        // Runs for every click, including those with no listener set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
