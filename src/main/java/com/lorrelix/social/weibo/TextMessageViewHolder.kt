/*
 * Shows a chat row that holds a text message. setup puts the message content into the TextView, or
 * a bold "not supported" string for other message types. The safe-mode icon appears only when the
 * holder was built with supportSafe and the message is a safe message. setup then reuses one
 * CopyTextHelper on the same TextView, picks selection colours by whether the row was sent, and
 * sends URL taps through WeiboViewModel.checkLink before opening a web page or showing an error
 * toast.
 */
package com.lorrelix.social.weibo

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.toast
import com.dorbetia.router.RouterHolder
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.dorbetia.weibo.dialog.copy.CopyTextHelper
import com.dorbetia.weibo.dialog.copy.UrlClickListener
import com.dorbetia.weibo.viewmodel.WeiboViewModel
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IMMsgType

/**
 * activity is declared nullable but is forced with !! when passed to the base class, so a null
 * activity throws during construction.
 */
class TextMessageViewHolder(
    activity: FragmentActivity?,
    private val supportSafe: Boolean,
    itemView: View
) : WeiboBaseMessageViewHolder(activity!!, itemView) {

    private val mTextMessage: TextView
    private val mSafeIcon: ImageView

    private var selectTextHelper: CopyTextHelper? = null

    init {
        itemView.findViewById<View>(R.id.stub_text).show()

        // The stub is made visible first, then looked up again to find its children; if either
        // child is missing, !! throws.
        itemView.findViewById<View>(R.id.stub_text)!!.apply {
            mTextMessage = findViewById(R.id.text_message)!!
            mSafeIcon = findViewById(R.id.safe_icon)!!
        }
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        val type = IMMsgType.getType(message)
        if (IMMsgType.isText(type) || IMMsgType.isSafeModeText(type)) {
            // A holder can be bound again after showing an unsupported message, so the bold style
            // set in the else branch has to be cleared here.
            mTextMessage.typeface = Typeface.create(mTextMessage.typeface, Typeface.NORMAL)
            mTextMessage.text = message.content()

            // If supportSafe is false, the icon stays gone even for a safe message.
            mSafeIcon.showGone(supportSafe && IMMsgType.isSafeMessage(message))
        } else {
            mTextMessage.setTypeface(mTextMessage.typeface, Typeface.BOLD) // 加粗文字
            mTextMessage.setText(R.string.social_not_support_message)

            mSafeIcon.gone()
        }
        mTextMessage.requestLayout()

        // One helper is kept for the life of the holder; later binds call reset on it instead of
        // building a new one.
        if (selectTextHelper == null) {
            selectTextHelper = CopyTextHelper(
                mTextMessage,
                Color.parseColor("#3322019F")
            )
        } else selectTextHelper?.reset()

        if (isSend) {
            selectTextHelper?.setSelectedColor(
                Color.parseColor("#3322019F"),
                Color.parseColor("#470CDE")
            )
        } else selectTextHelper?.setSelectedColor(
            Color.parseColor("#33734EFF"),
            getColor(R.color.T_brand_1)
        )

        // The listener is replaced on every bind, so a click uses the account of the current
        // message; each click creates a new WeiboViewModel.
        selectTextHelper?.setUrlMovementMethod(object : UrlClickListener {
            override fun onClickUrl(url: String) {
                WeiboViewModel().checkLink(account.accountId, url) { success, error ->
                    if (success) {
                        RouterHolder.webHelper?.openWebActivity(
                            itemView.context,
                            url
                        )
                    } else {
                        // With no error object, the generic "open failed" string is shown instead.
                        if (error == null) {
                            getString(com.dorbetia.weibo.R.string.live2_weibo_link_open_fail).toast()
                        } else {
                            error.message.toast()
                        }

                    }
                }
            }
        })
    }

    override fun onProgress(progressContent: View?, show: Boolean, progress: Int) {
        // Text rows have no progress state, so the view is hidden whatever show and progress say.
        progressContent?.gone()
    }
}
