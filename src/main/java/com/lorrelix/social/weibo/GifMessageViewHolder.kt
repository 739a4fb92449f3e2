/*
 * Shows a GIF chat message and lets the user save it as a custom emoji. The constructor reveals
 * the GIF stub and binds its two image views. setup loads the image from the message's emoji_url
 * attribute and installs a long-press handler. That handler either opens a one-button popup to add
 * the GIF, or shows a toast when EmojiDAO already holds that URL. onProgress hides any progress
 * view passed in, so this message type never shows load progress.
 */
package com.lorrelix.social.weibo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.utils.toastLong
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.databinding.SocialWindowGifContextMenuBinding
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.manager.emoji.EmojiDAO
import com.lorrelix.social.xjfad.manager.emoji.EmojiGifManager

class GifMessageViewHolder(activity: FragmentActivity, val userType: UserType, itemView: View) : WeiboBaseMessageViewHolder(activity, itemView) {
    private val icon: ImageView
    /**
     * Built on first access, which is the first long press, not when the row is bound.
     */
    private val emojiDAO: EmojiDAO by lazy { EmojiDAO() }
    private val mSafeIcon: ImageView

    init {
        val iconStub = itemView.findViewById<View>(R.id.stub_gif)!!
        itemView.findViewById<View>(R.id.stub_gif).show()
        icon = iconStub.findViewById(R.id.icon)!!
        mSafeIcon = iconStub.findViewById(R.id.safe_icon)!!
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        val type = IMMsgType.getType(message)
        val url = message.getStringAttr("emoji_url", "")

        if (IMMsgType.isGif(type)) {
            Glide.with(icon.context).asDrawable()
                .load(url)
                .override(Target.SIZE_ORIGINAL)
                .into(icon)

            // The safe-mode marker's visibility follows IMMsgType.isSafeMessage for the current
            // message, so a reused holder does not keep the previous row's state.
            mSafeIcon.showGone(IMMsgType.isSafeMessage(message))
        }

        // Replaced on every setup, so the lambda uses the url of the message bound last. The
        // listener is installed even when the type is not GIF.
        icon.setOnLongClickListener {

            // A null url is checked as an empty string.
            if (!emojiDAO.isExist(url ?: "")) {
                val popupWindow = BasePopupWindow(activity)
                popupWindow.enableDarkTheme(true)
                popupWindow.isOutsideTouchable = true
                popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val menuBinding =
                    SocialWindowGifContextMenuBinding.inflate(
                        LayoutInflater.from(
                            activity
                        )
                    )
                popupWindow.contentView = menuBinding.root
                menuBinding.add.setOnClickListener {
                    popupWindow.dismiss()
                    // The popup is dismissed first, so a null url just closes the menu without
                    // adding anything.
                    val gifUrl = url ?: return@setOnClickListener
                    EmojiGifManager.createEmojiViewModel(activity, userType).addGif(listOf(gifUrl))
                }
                popupWindow.showAtLocation(icon, Gravity.BOTTOM, 0, 0)
            } else {
                toastLong(R.string.social_gif_repeat)
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }
    }

    override fun onProgress(progressContent: View?, show: Boolean, progress: Int) {
        progressContent?.gone()
    }
}
