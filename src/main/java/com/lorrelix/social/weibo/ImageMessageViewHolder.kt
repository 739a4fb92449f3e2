/*
 * Shows an image chat message as a rounded, center-cropped thumbnail with a clamped height, and
 * opens the full picture on tap. It accepts two message forms: an IMImageMessage with its own
 * image URI, or an IMTextMessage that IMMsgType treats as an image and that carries the URL in an
 * attribute. The click listener is installed once in init and reads the message stored by the
 * latest setup at click time. onProgress drives the stub's own percentage overlay instead of the
 * view passed in.
 */
package com.lorrelix.social.weibo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.im.IMImageMessage
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.IMTextMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.ui.chat.PictureViewActivity
import com.lorrelix.social.xjfad.utils.AppUtils
import java.util.Locale

class ImageMessageViewHolder(activity: FragmentActivity, itemView: View) :
    WeiboBaseMessageViewHolder(activity, itemView) {
    companion object {
        /**
         * Attribute key read by the tap handler. setup reads the same key through a literal, so
         * the two must change together.
         */
        private const val URL_KEY = "image_url"
    }

    private val imageView: ImageView
    private val progress: View?
    private val progressCount: TextView?
    private var message: IMMessage? = null

    init {
        val stub = itemView.findViewById<View>(R.id.stub_image)!!
        stub.show()
        imageView = stub.findViewById(R.id.image)!!
        progress = stub.findViewById(R.id.progress)
        progressCount = progress?.findViewById(R.id.progress_count)
        imageView.setOnClickListener {
            // Copied to a local val so the type checks below can smart-cast it.
            val message = this.message
            if (message is IMImageMessage) {
                val msg = message as IMImageMessage
                val uri = msg.imageUri()
                PictureViewActivity.launch(
                    mActivity,
                    0,
                    msg.userName(),
                    uri.toString(),
                    false,
                    isChat = true
                )
                // The photo-view event is reported only when the base class has a user, and a null
                // uid is sent as an empty string.
                mUser?.apply {
                    LiveSensorsManager.get().viewPhoto(this.uid ?: "", 1)
                }
            }
            if (message is IMTextMessage && IMMsgType.isImage(IMMsgType.getType(message))) {
                val msg = message as IMTextMessage
                val url = msg.getStringAttr(URL_KEY, "")
                PictureViewActivity.launch(
                    mActivity,
                    0,
                    msg.userName(),
                    url,
                    false,
                    isChat = true
                )
                mUser?.apply {
                    LiveSensorsManager.get().viewPhoto(uid ?: "", 1)
                }
            }
        }
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        this.message = message
        val context = itemView.context

        val type = IMMsgType.getType(message)
        if (!IMMsgType.isImage(type)) {
            // Any other type fails fast, so only image types may be routed to this holder.
            throw IllegalArgumentException("ImageMessageViewHolder can't use non image or (safe mode)gif type msg")
        }

        if (message is IMImageMessage) {
            var width = message.getIntAttr("width", 1)
            var height = message.getIntAttr("height", 1)


            // Missing attributes default to 1 and a zero is replaced by 1, so the division below
            // never divides by zero.
            if (width == 0) {
                width = 1
            }
            if (height == 0) {
                height = 1
            }

            // Height from the aspect ratio at a 240 dp width, clamped to 120..240 dp
            var actualHeight =
                height * 240 / width

            // Height 300 and width 400 give 180, kept as is. Height 100 and width 400 give 60,
            // raised to 120. Height 800 and width 400 give 480, lowered to 240.
            if (actualHeight < 120) {
                actualHeight = 120
            }

            if (actualHeight > 240) {
                actualHeight = 240
            }
            val layoutParams = imageView.layoutParams
            // The clamped dp value is converted with AppUtils.dip2px. requestLayout is needed
            // because the existing LayoutParams object is changed in place rather than reassigned.
            layoutParams.height = AppUtils.dip2px(actualHeight)
            imageView.requestLayout()

            val requestOptions = RequestOptions()
            val r = AppUtils.dip2px(8f)
            // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
            // bitmap. A failed load shows the error drawable.
            Glide.with(context)
                .asBitmap()
                .load(message.imageUri())
                .error(R.drawable.social_svg_thumb_error_h)
                .apply(
                    requestOptions.transform(
                        CenterCrop(),
                        RoundedCorners(r)
                    )
                )
                .into(imageView)
        } else if (message is IMTextMessage) {
            var width = message.getIntAttr("width", 1)
            var height = message.getIntAttr("height", 1)

            if (width == 0) {
                width = 1
            }
            if (height == 0) {
                height = 1
            }

            // Integer division truncates. Height 250 and width 400 give 150 dp, and the defaults
            // of 1 and 1 give 240 dp.
            var actualHeight =
                height * 240 / width

            if (actualHeight < 120) {
                actualHeight = 120
            }

            if (actualHeight > 240) {
                actualHeight = 240
            }
            val layoutParams = imageView.layoutParams
            layoutParams.height = AppUtils.dip2px(actualHeight)
            imageView.requestLayout()

            // The trailing elvis makes the URL non-null even if getStringAttr returns null.
            val url = message.getStringAttr("image_url", "") ?: ""

            val requestOptions = RequestOptions()
            val r = AppUtils.dip2px(8f)
            Glide.with(context)
                .asBitmap()
                .load(url)
                .error(R.drawable.social_svg_thumb_error_h)
                .apply(
                    requestOptions.transform(
                        CenterCrop(),
                        RoundedCorners(r)
                    )
                )
                .into(imageView)
        }

    }

    override fun onProgress(progressContent: View?, show: Boolean, progress: Int) {
        // The view passed in is always hidden, and this stub's own overlay is shown or hidden
        // according to show.
        progressContent?.gone()
        this.progress?.showGone(show)
        // Locale.ENGLISH keeps ASCII digits on any device locale, so 42 becomes "42%".
        val s = String.format(Locale.ENGLISH, "%d%%", progress)
        progressCount?.text = s
    }
}
