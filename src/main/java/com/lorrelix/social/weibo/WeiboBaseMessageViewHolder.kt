/*
 * Binds the shared parts of a Weibo chat row: the date divider, the avatar, the send-status area
 * and the read mark, leaving the message body to subclasses. setup records the bound message and
 * its direction, then draws the header. For sent messages it subscribes to the IM send-status
 * LiveData and renders the current status through onStatusChanged. onStatusChanged drives the
 * progress, error and read-mark views, and a tap on the error icon resends the message after a
 * check with the chat model.
 */
package com.lorrelix.social.weibo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.weibo.WeiboAccountInfoActivity
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.dorbetia.weibo.stat.WeiboReportSource
import com.bumptech.glide.Glide
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.base.ext.toast
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.MsgType
import com.lorrelix.social.im.SendStatus
import com.lorrelix.social.im.getTextContent
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.utils.AppUtils

import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class WeiboBaseMessageViewHolder(
    val activity: FragmentActivity,
    itemView: View
) : WeiboMessageAdapter.BaseViewHolder(activity, itemView) {
    private val mDate: TextView = itemView.findViewById(R.id.date)!!
    private val mIcon: ImageView = itemView.findViewById(R.id.icon)!!
    /**
     * Rows without a send_msg_state view leave this and the views below it null, so
     * onStatusChanged returns at once and nothing in the status area is drawn.
     */
    private val sendMsgState = itemView.findViewById<View?>(R.id.send_msg_state)
    private val progress: View? = sendMsgState?.findViewById(R.id.progress)
    private val progressCount: TextView? =
        progress?.findViewById<TextView>(R.id.progress_count)
    private val errorIcon: ImageView? = sendMsgState?.findViewById<ImageView?>(R.id.error_icon)
    private val readState: ImageView? = sendMsgState?.findViewById<ImageView?>(R.id.read_state)
    private var mDirect: Direct? = null

    /**
     * Reacts only when the row shows a sent message and the update's non-empty id matches it; the
     * row then redraws from the bound message's own sendStatus.
     */
    private val mSendStatus = Observer<IMMessage?> { message ->
        val setupMessage = setupMessage
        if (message != null && setupMessage != null && setupMessage.direct() == Direct.SEND) {
            if (message.msgId().isNotEmpty()) {
                if (message.msgId() == setupMessage.msgId()) {
                    onStatusChanged(setupMessage.sendStatus())
                }
            }
        }
    }

    val isSend get() = mDirect == Direct.SEND

    /**
     * Read later by the status observer, the attach listener and the resend dialog, so those
     * always act on the message most recently bound.
     */
    internal var setupMessage: IMMessage? = null

    init {
        // A sent row listens only while it is attached to the window, so dropped holders go.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (setupMessage?.direct() == Direct.SEND) {
                    IM.get().sendStatusLiveData.observe(mActivity as LifecycleOwner, mSendStatus)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                IM.get().sendStatusLiveData.removeObserver(mSendStatus)
            }
        })
        // A sent row opens the user's own account page with the flag true; a received row logs a
        // profile visit, then opens the peer's page by liveUid with the flag false.
        mIcon.setOnClickListener {
            if (mDirect == Direct.SEND && mAccount != null) {
                WeiboAccountInfoActivity.launch(
                    it.context,
                    mAccount?.accountId ?: "",
                    true,
                    WeiboReportSource.OTHER
                )
            } else if (mDirect == Direct.RECEIVE && mUser != null) {
                LiveSensorsManager.get().enterProfile(mUser!!.liveUid, "message_list")
                WeiboAccountInfoActivity.launch(
                    it.context,
                    mUser!!.liveUid,
                    false,
                    WeiboReportSource.OTHER
                )
            }
        }
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        this.setupMessage = message
        mDirect = message.direct()
        val msgTime = message.msgTime()
        // The date shows only when more than ten minutes passed since the previous message. For
        // example, 1,000,000 ms then 1,700,000 ms gives a gap of 700,000, which is over 600,000,
        // so it shows. With no previous message the gap is measured from 0.
        val showMsgDirect = msgTime - (mLast?.msgTime() ?: 0L) > TimeUnit.MINUTES.toMillis(10)
        mDate.showGone(showMsgDirect)
        mDate.text = AppUtils.getMessageDateLabel(mActivity, msgTime)
        val iconUrl = if (mDirect == Direct.RECEIVE) user.icon else account.icon
        Glide.with(GlobalApp.getSApp())
            .load(iconUrl).into(mIcon)
        val sendStatusLiveData = IM.get().sendStatusLiveData
        // A recycled holder may switch from a sent to a received message, so it stops observing in
        // that case.
        if (message.direct() == Direct.SEND) {
            sendStatusLiveData.observe(mActivity as LifecycleOwner, mSendStatus)
        } else {
            sendStatusLiveData.removeObserver(mSendStatus)
        }
        if (message.direct() == Direct.SEND) {
            onStatusChanged(message.sendStatus())
        }
        deleteReceiveSafeMessage(message)
    }

    open fun onStatusChanged(status: SendStatus) {
        sendMsgState ?: return
        val textError: View? = itemView.findViewById(R.id.tv_error)
        when (status) {
            is SendStatus.SENDING -> {
                errorIcon?.gone()
                // At progress 0, which is where a resend starts, any existing error text stays
                // visible until real progress arrives.
                if (status.progress != 0) {
                    textError?.gone()
                }
                onProgress(progress, true, status.progress)
            }
            is SendStatus.FAILED -> {
                onProgress(progress, false, 0)
                errorIcon?.show()
                // The listener is set again on each failure, and the confirm button resends
                // whatever message is bound at the moment of the click.
                errorIcon?.setOnClickListener {
                    DorbetiaDialog.show(it.context,
                        content = R.string.live2_message_resent_content.getString(),
                        confirm = R.string.social_confirm.getString(),
                        confirmClickListener = { dialog, _ ->
                            resentMessage(setupMessage)
                            dialog.dismiss()
                        }, cancel = R.string.social_cancel.getString(),
                        cancelClickListener = { dialog, _ -> dialog.dismiss() })
                }
            }
            else -> {
                errorIcon?.gone()
                textError?.gone()
                onProgress(progress, false, 0)
            }
        }
        // The read mark is refreshed for every status, including SENDING and FAILED, and is hidden
        // for those.
        readStateChanged(status)
    }

    /**
     * Works only inside WeiboChatActivity. The row shows SENDING(0) at once, then asks the model
     * whether chatting is allowed. Only text messages pass their content to the check; other types
     * pass an empty string. A refusal marks the row FAILED and then either stores the message as
     * an audit failure or shows the server's message as a toast.
     */
    internal fun resentMessage(msg: IMMessage?) {
        if (msg == null) return
        if (activity is WeiboChatActivity) {
            onStatusChanged(SendStatus.SENDING(0))
            val content = if (msg.msgType() == MsgType.TEXT) msg.content() else ""
            val path = msg.getTextContent()
            activity.model.canChat(content, path) { data ->
                if (data.canChat) {
                    IM.sendMessage(msg, true)
                } else {
                    onStatusChanged(SendStatus.FAILED)
                    if (data.isAuditMsg) {
                        data.saveError(msg)
                        activity.model.saveMessage(msg, true)
                        bindAuditMsg(msg)
                    } else {
                        val error = data.msg
                        if (!error.isNullOrEmpty()) {
                            toast(error)
                        }
                    }
                }
            }
        }
    }

    open fun readStateChanged(status: SendStatus) {
        val isRead = status == SendStatus.READ
        val isDelivered = status == SendStatus.SUCCESS || status == SendStatus.DELIVERED
        // Only safe messages get the mark, and only once they are delivered, sent or read; the
        // selected state separates read from merely delivered.
        if (IMMsgType.isSafeMessage(setupMessage) && (isRead || isDelivered)) {
            readState?.setImageResource(R.drawable.social_svg_message_read_selector)
            readState?.show()
            readState?.isSelected = isRead
        } else {
            readState?.gone()
        }
    }

    open fun onProgress(progressContent: View?, show: Boolean, progress: Int) {
        progressContent?.showGone(show)
        progressCount?.apply {
            // Locale.ENGLISH keeps ASCII digits, so a progress of 42 always becomes "42%".
            text = String.format(Locale.ENGLISH, "%d%%", progress)
        }
    }

    /**
     * 接收到的安全消息展示后即删除
     */
    open fun deleteReceiveSafeMessage(msg: IMMessage?) {
        if (msg != null && msg.direct() == Direct.RECEIVE) {
            IM.get().deleteSafeMessage(msg)
        }
    }
}
