/*
 * Binds the conversation list's rows. Chat rows get the full conversation layout with name, last
 * message, time, unread badge and icon. Every other row type gets a label layout whose text
 * depends on the row. submit swaps in a new list and updateNotify toggles the notification row;
 * both redraw every row.
 */
package com.lorrelix.social.xjfad.ui.conversation

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.weibo.WeiboChatActivity
import com.lorrelix.social.xjfad.R

/** The conversation list's rows; a tap on a chat opens it. */
class ConversationAdapter(
    private val inflater: LayoutInflater,
    private val owner: LifecycleOwner,
    private val model: ViewModel,
) : RecyclerView.Adapter<ConversationAdapter.Holder>() {
    private var items: List<ConversationBean> = emptyList()
    private var showNotify = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun submit(list: List<ConversationBean>) {
        items = list
        notifyDataSetChanged()
    }

    fun updateNotify(show: Boolean) {
        showNotify = show
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 1 marks a chat row; every other bean type shares type 0 and the label layout.
     */
    override fun getItemViewType(position: Int) = if (items[position] is CvBeanImConversation) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        inflater.inflate(if (viewType == 1) R.layout.social_item_conversation else R.layout.social_item_conversation_label, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is CvBeanImConversation -> {
                view.findViewById<TextView>(R.id.cv_name)!!.text = item.name
                view.findViewById<TextView>(R.id.cv_message)!!.text = item.lastMessage
                view.findViewById<TextView>(R.id.cv_time)!!.text =
                    if (item.time > 0) DateUtils.getRelativeTimeSpanString(item.time) else ""
                view.findViewById<TextView>(R.id.cv_unread)!!.apply {
                    text = item.unread.toString()
                    // The badge shows only for a positive count: 3 shows "3", and 0 hides it.
                    showGone(item.unread > 0)
                }
                Glide.with(view).load(item.icon).into(view.findViewById<ImageView>(R.id.cv_icon)!!)
                view.setOnClickListener {
                    // A tap opens the chat with this row's uid and weibo id.
                    it.context.startActivity(WeiboChatActivity.getLauncherIntent(it.context, item.uid, item.weiboId))
                }
            }
            else -> {
                // The label layout's root is cast to TextView; clear, message and any other bean
                // get no text.
                val text = when (item) {
                    is CvBeanTitle -> view.context.getString(R.string.social_conversation_title)
                    is CvBeanOperator -> item.text
                    is CvBeanEmpty -> view.context.getString(R.string.social_conversation_empty_chat_tips)
                    is CvBeanNotify -> if (showNotify) view.context.getString(R.string.social_notification_off) else ""
                    else -> ""
                }
                (view as TextView).text = text
                // A label with empty text is hidden, so the notification row vanishes while
                // showNotify is false.
                view.showGone(text.isNotEmpty())
            }
        }
    }
}
