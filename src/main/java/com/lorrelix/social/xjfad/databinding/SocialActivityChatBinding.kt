/*
 * Holds the views of the social_activity_chat layout, each found by id once when the binding is
 * built. inflate inflates the layout and wraps its root, and every property then looks up its view
 * under that root; the `!!` makes a missing id throw at construction rather than later at first
 * use. The title bar, system footer and message list reuse the holder classes of
 * SocialActivityWeiboChatBinding, so this layout must give those parts the same ids. Only the
 * input area has a holder of its own.
 */
package com.lorrelix.social.xjfad.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lorrelix.social.xjfad.R

/** The live chat page: its title bar, message list, system footer and its own input with the emoji and "more" panels. */
class SocialActivityChatBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Looks up every view under the container with id input_content, so these ids need only be
     * unique inside that subtree.
     */
    class InputContent(val root: View) {
        val inputContentRoot: View = root.findViewById(R.id.input_content_root)!!
        val voiceIcon: ImageView = root.findViewById(R.id.voice_icon)!!
        val inputText: EditText = root.findViewById(R.id.input_text)!!
        val inputVoice: TextView = root.findViewById(R.id.input_voice)!!
        val emojiIcon: ImageView = root.findViewById(R.id.emoji_icon)!!
        val addIcon: ImageView = root.findViewById(R.id.add_icon)!!
        val send: TextView = root.findViewById(R.id.send)!!
        val resourceContent: View = root.findViewById(R.id.resource_content)!!
        val emojiPanel: View = root.findViewById(R.id.emoji_panel)!!
        val emojiPager: ViewPager2 = root.findViewById(R.id.emoji_pager)!!
        val emojiTab: TabLayout = root.findViewById(R.id.emoji_tab)!!
        val emojiState: TextView = root.findViewById(R.id.emoji_state)!!
        val extrasPanel: RecyclerView = root.findViewById(R.id.extras_panel)!!
    }

    /**
     * Wraps the action_bar subtree in the Weibo page's holder, whose ten ids must therefore all
     * exist here too.
     */
    val actionBar = SocialActivityWeiboChatBinding.ActionBar(rootView.findViewById(R.id.action_bar)!!)
    val systemUi = SocialActivityWeiboChatBinding.SystemUi(rootView.findViewById(R.id.system_ui)!!)
    val messageContent = SocialActivityWeiboChatBinding.MessageContent(rootView.findViewById(R.id.message_content)!!)
    val inputContent = InputContent(rootView.findViewById(R.id.input_content)!!)
    val floatLiving: FrameLayout = rootView.findViewById(R.id.float_living)!!

    override fun getRoot() = rootView

    companion object {
        /**
         * The layout is inflated with no parent and attach false, so the caller attaches the root
         * itself, for example through setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SocialActivityChatBinding(inflater.inflate(R.layout.social_activity_chat, null, false))
    }
}
