/*
 * Shows a voice-message row and ties it to the VoicePlayer owned by the chat activity. setup
 * stores the message, user uid, voice URI and duration, sizes the bar from the duration, and
 * updates the display to the player's current status. A tap on the stub goes to playVoice, records
 * analytics and, for safe messages, asks IM to delete the message. Player status reaches
 * updateStatus through mStatusObserver only while the row is attached. Each row compares the
 * message in the status with its own message, so only the matching row shows loading or a live
 * countdown. A tap does nothing until a voice message has been bound, because mVoiceUri starts as
 * null.
 */
package com.lorrelix.social.weibo

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.dorbetia.live.base.utils.toastLong
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.lorrelix.social.base.ext.hide
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.IMVoiceMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.LiveChatActivity
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.manager.VoicePlayer
import com.lorrelix.social.xjfad.ui.chat.ChatTools
import com.lorrelix.social.xjfad.utils.AppUtils
import java.util.Locale

class VoiceMessageViewHolder(
    activity: FragmentActivity,
    itemView: View
) : WeiboBaseMessageViewHolder(activity, itemView) {

    private val mDuration: TextView
    private val mSafeIcon: ImageView
    private val mProgress: View

    /**
     * Stays null until setup runs; playVoice and updateStatus compare it by equality with the
     * message in the player's status.
     */
    private var message: IMMessage? = null
    private var mUserUid = ""
    private var mVoiceUri: Uri? = null

    //语音时长
    private var mTotalDuration = 0

    private val mVoicePlayer: VoicePlayer

    /**
     * This one instance is kept in a field so the detach callback can remove the same observer it
     * added.
     */
    private val mStatusObserver = Observer<VoicePlayer.Status?> {
        updateStatus(it)
    }

    init {
        itemView.findViewById<View>(R.id.stub_voice).show()

        itemView.findViewById<View>(R.id.stub_voice)!!.apply {
            mDuration = findViewById(R.id.duration)!!
            mSafeIcon = findViewById(R.id.safe_icon)!!
            mProgress = findViewById(R.id.space)!!
            setOnClickListener {
                // Playback starts only if a voice URI is bound and ChatTools.requestVoiceDevice
                // grants the play scene.
                if (mVoiceUri != null && ChatTools.requestVoiceDevice(ChatTools.VoiceScene.PLAY_VOICE)) {
                    playVoice()
                    LiveSensorsManager.get().readVoiceMessage(mUserUid, mTotalDuration)

                    // With no bound message, the tap ends here after playing and logging, and the
                    // safe-message handling is skipped.
                    val m = message ?: return@setOnClickListener
                    if (IMMsgType.isSafeMessage(m)) {
                        LiveSensorsManager.get().privateModeVoiceClick(mUserUid)
                        // A safe voice message is deleted right after its playback is started.
                        IM.get().deleteSafeMessage(m)
                    } else {
                        LiveSensorsManager.get().normalModeVoiceClick(mUserUid)
                    }
                }
            }
        }

        // Throws unless the activity is a chat page (live or Weibo). The player belongs to the
        // activity, so every voice row observes the same status.
        mVoicePlayer = (activity as? LiveChatActivity)?.voicePlayer ?: (activity as WeiboChatActivity).voicePlayer
        // Each holder observes only while its row is attached to the window.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                mVoicePlayer.status.observe(activity, mStatusObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                mVoicePlayer.status.removeObserver(mStatusObserver)
            }
        })
    }

    /**
     * The when has no branch for PARSING or any other status, so a tap while a voice is loading
     * does nothing.
     */
    private fun playVoice() {
        val voice = VoicePlayer.Voice(mVoiceUri.toString(), message)
        when (val value = mVoicePlayer.status.value) {
            VoicePlayer.Status.DEFAULT, is VoicePlayer.Status.FAIL, is VoicePlayer.Status.PAUSE -> {
                // 未开始/播放失败/暂停
                mVoicePlayer.play(mActivity, voice)
            }
            is VoicePlayer.Status.PLAYING -> {
                // A second tap on the row that is playing stops it and does not restart it.
                if (value.data.data == message) { // 播放的是同一个消息
                    mVoicePlayer.stop()
                } else { // 播放正在播放的消息，则停止播放之前的消息，播放最新的消息
                    mVoicePlayer.stop()
                    mVoicePlayer.play(mActivity, voice)
                }
            }
        }
    }

    /**
     * A row whose message does not match the status payload always falls back to the full duration
     * with progress hidden.
     */
    private fun updateStatus(status: VoicePlayer.Status?) {
        when (status) {
            is VoicePlayer.Status.PARSING -> {
                if (status.data.data == message) {
                    mProgress.show()
                    updateCountdown(mTotalDuration)
                } else {
                    updateCountdown(mTotalDuration)
                    mProgress.hide()
                }
            }
            is VoicePlayer.Status.PLAYING -> {
                if (status.data.data == message) {
                    // Integer division truncates, so total 8000 ms and current 3500 ms give 4500 /
                    // 1000 = 4, shown as 4".
                    updateCountdown((status.total - status.current) / 1000)
                    mProgress.hide()
                } else {
                    updateCountdown(mTotalDuration)
                    mProgress.hide()
                }
            }
            VoicePlayer.Status.DEFAULT -> {
                updateCountdown(mTotalDuration)
                mProgress.hide()
            }
            is VoicePlayer.Status.FAIL -> { // 播放失败
                if (status.data.data == message) {
                    mProgress.hide()
                    // Only the row that owns the failed message resets the player and shows the
                    // toast, so one failure gives one toast.
                    mVoicePlayer.reset()
                    updateCountdown(mTotalDuration)
                    R.string.social_play_voice_failed.toastLong()
                } else {
                    updateCountdown(mTotalDuration)
                    mProgress.hide()
                }
            }
            else -> {
                // Covers PAUSE and a null status.
                updateCountdown(mTotalDuration)
                mProgress.hide()
            }
        }
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        this.message = message
        mUserUid = user.uid
        if (IMMsgType.isVoice(IMMsgType.getType(message))) {
            val voiceMessage = message as IMVoiceMessage
            mVoiceUri = voiceMessage.voiceUri()
            mTotalDuration = voiceMessage.duration
            mProgress.layoutParams.apply {
                // The bar widens 1.5 dp per second above a 40 dp base; a 10-second voice gives 40
                // + 15 = 55 dp, converted to pixels.
                width = AppUtils.dip2px(40 + mTotalDuration * 1.5f)
            }
            mProgress.requestLayout()

            mSafeIcon.showGone(IMMsgType.isSafeMessage(message))
            // A row can be bound while the player is already busy, so it reads the current status
            // at once instead of waiting for the next change.
            updateStatus(mVoicePlayer.status.value)
        }
    }

    /**
     * Overridden with an empty body; safe voice messages are deleted by the tap handler.
     */
    override fun deleteReceiveSafeMessage(msg: IMMessage?) {
    }

    private fun updateCountdown(second: Int) {
        // Locale.ENGLISH keeps the digits ASCII; 12 is shown as 12".
        mDuration.text = String.format(Locale.ENGLISH, "%d\"", second)
    }
}
