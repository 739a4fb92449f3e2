package com.lorrelix.social.weibo

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.manager.SensorsManager
import com.lorrelix.social.xjfad.ui.web.WebViewActivity
import com.lorrelix.social.xjfad.utils.Utils

class SystemMessageViewHolder(activity: FragmentActivity, itemView: View) :
    WeiboBaseMessageViewHolder(activity, itemView) {
    private val title: TextView
    private val content: TextView
    private val root: View

    init {
        val stub = itemView.findViewById<View>(R.id.stub_system_message)!!
        stub.show()
        title = stub.findViewById(R.id.system_title)!!
        content = stub.findViewById(R.id.system_content)!!
        root = stub
        // The underline flag is set once here and stays in place across rebinds.
        content.paint.flags = content.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun setup(message: IMMessage, account: WeiboAccountInfo, user: ImAccountInfo) {
        super.setup(message, account, user)
        // Holders are reused, so without this a message with an empty URL would keep the previous
        // row's click action.
        root.setOnClickListener(null)

        val type = IMMsgType.getType(message)
        if (IMMsgType.isSystemMessage(type)) {
            val titleStr = message.getStringAttr("link_title", "")
            val url = message.getStringAttr("link", "")
            title.text = titleStr
            content.text = url
            if (!url.isNullOrEmpty()) {
                root.setOnClickListener {
                    WebViewActivity.launchWebView(
                        mActivity, url, titleStr
                    )
                    SensorsManager.get().systemImMsgClick(url)
                }
            }
        } else if (IMMsgType.isOperationalMessage(type)) {
            val urlTitle = message.getStringAttr("url_title", "")
            val url = message.getStringAttr("url", "")
            content.text = urlTitle
            // Unlike system messages, the title shows the message content and the underlined line
            // shows url_title.
            title.text = message.content()
            if (!url.isNullOrEmpty()) {
                root.setOnClickListener {
                    if (url.startsWith("sawa://open")) {
                        try {
                            Utils.launchFromUrl(mActivity, url)
                            // Reported only if launchFromUrl returns without throwing.
                            SensorsManager.get().clickOperationMsg(urlTitle)
                        } catch (ex: Exception) {
                            // Links that cannot be opened are ignored
                        }
                    } else {
                        WebViewActivity.launchWebView(
                            mActivity, url, urlTitle
                        )
                    }
                    // Sent on every click, including when the deep link throws and the exception
                    // is swallowed above.
                    SensorsManager.get().systemImMsgClick(url)
                }
            }
        }
    }
}
