/*
 * Holds the chat settings popup's views, found by id when inflate builds the binding; a missing id
 * throws at once. The navigation bar is wrapped by Navigation, which sets the title text and the
 * start-icon click.
 */
package com.lorrelix.social.xjfad.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrelix.social.xjfad.R

/** The chat settings popup: title bar, the peer's page, remark, clear history, follow and report rows. */
class SocialPopupChatSettingBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Looks up its views on each call instead of keeping fields.
     */
    class Navigation(val root: View) {
        fun title(text: String) {
            root.findViewById<TextView>(R.id.navigation_title)!!.text = text
        }

        /**
         * Each call replaces the start icon's click listener with one that runs click.
         */
        fun startIcon(click: () -> Unit) {
            root.findViewById<View>(R.id.navigation_start)!!.setOnClickListener { click() }
        }
    }

    val zpuiNavigation = Navigation(rootView.findViewById(R.id.zpui_navigation)!!)
    val host: TextView = rootView.findViewById(R.id.host)!!
    val hostIcon: ImageView = rootView.findViewById(R.id.host_icon)!!
    val remark: TextView = rootView.findViewById(R.id.remark)!!
    val clearIcon: ImageView = rootView.findViewById(R.id.clear_icon)!!
    val clearHistory: TextView = rootView.findViewById(R.id.clear_history)!!
    val btn: View = rootView.findViewById(R.id.btn)!!
    val btnText: TextView = rootView.findViewById(R.id.btn_text)!!
    val ivIcon: ImageView = rootView.findViewById(R.id.iv_icon)!!
    val report: TextView = rootView.findViewById(R.id.report)!!

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SocialPopupChatSettingBinding(inflater.inflate(R.layout.social_popup_chat_setting, null, false))
    }
}
