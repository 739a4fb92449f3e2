/*
 * Holds the views of the social_activity_weibo_chat layout, found by id once when the binding is
 * built. The nested holders ActionBar, SystemUi and MessageContent each search only under their
 * own container, and SocialActivityChatBinding reuses them for its layout. Every lookup ends in
 * `!!`, so a layout that lacks one of these ids fails as soon as inflate builds the binding.
 * Unlike the live chat page, the input is a single ChatInputView rather than a group of separate
 * views.
 */
package com.lorrelix.social.xjfad.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorbetia.weibo.widget.chat.ChatInputView
import com.lorrelix.social.xjfad.R

/** The Weibo chat page: its title bar, message list, system footer, friend-request banner and input. */
class SocialActivityWeiboChatBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Finds the title bar's views under action_bar: back and menu buttons, the peer's avatar, name
     * and online state, and the IM connection-state row.
     */
    class ActionBar(val root: View) {
        val backIcon: ImageView = root.findViewById(R.id.back_icon)!!
        val chatMenu: ImageView = root.findViewById(R.id.chat_menu)!!
        val userIcon: ImageView = root.findViewById(R.id.user_icon)!!
        val userName: TextView = root.findViewById(R.id.user_name)!!
        val onlineTime: TextView = root.findViewById(R.id.online_time)!!
        val onlineFlag: View = root.findViewById(R.id.online_flag)!!
        val starIcon: ImageView = root.findViewById(R.id.star_icon)!!
        val imState: View = root.findViewById(R.id.im_state)!!
        val stateMessage: TextView = root.findViewById(R.id.state_message)!!
        val stateIcon: ImageView = root.findViewById(R.id.state_icon)!!
    }

    /**
     * Finds the footer's feedback and social_items views under system_ui.
     */
    class SystemUi(val root: View) {
        val feedback: View = root.findViewById(R.id.feedback)!!
        val socialItems: View = root.findViewById(R.id.social_items)!!
    }

    class MessageContent(val root: View) {
        val messageList: RecyclerView = root.findViewById(R.id.message_list)!!
    }

    /**
     * Holds only the banner's root; none of its child views are looked up.
     */
    class RequestFriends(val root: View)

    val actionBar = ActionBar(rootView.findViewById(R.id.action_bar)!!)
    val systemUi = SystemUi(rootView.findViewById(R.id.system_ui)!!)
    val messageContent = MessageContent(rootView.findViewById(R.id.message_content)!!)
    val requestFriends = RequestFriends(rootView.findViewById(R.id.request_friends)!!)
    /**
     * The whole input area as one widget, instead of the per-view holder that the live chat page
     * uses.
     */
    val input: ChatInputView = rootView.findViewById(R.id.input)!!
    val floatLiving: FrameLayout = rootView.findViewById(R.id.float_living)!!

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SocialActivityWeiboChatBinding(inflater.inflate(R.layout.social_activity_weibo_chat, null, false))
    }
}
