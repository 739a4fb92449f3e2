/*
 * Shows one chat conversation as a RecyclerView list of IM messages: message direction picks a
 * sent or received layout, and content type picks the view holder. The adapter owns the message
 * list. History pages from loadMore go to the top, new messages from insertLast go to the bottom,
 * and both keep only messages IMMsgType treats as UI messages. Each holder watches the peer's info
 * through WeiboUserManager and pairs it with the current Weibo account. A bound message is drawn
 * by the subclass hook only once the message, account and peer info are all present, so drawing
 * can wait for the peer lookup.
 */
package com.lorrelix.social.weibo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.utils.gone
import com.dorbetia.live.base.utils.show
import com.dorbetia.weibo.WeiboAccountManager
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.MessageListener
import com.lorrelix.social.im.SendStatus
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.base.BaseActivity
import com.lorrelix.social.xjfad.ui.chat.BaseChatActivity
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.im.IMUtil
import com.lorrelix.social.xjfad.log.AppLog
import com.lorrelix.social.xjfad.utils.SpanUtil

/**
 * mUserUid is the peer whose history is loaded and whose info every holder observes; supportSafe
 * is passed only to text holders.
 */
class WeiboMessageAdapter(
    private val mActivity: BaseChatActivity,
    val userType: UserType = UserType.WEIBO,
    private val mUserUid: String,
    private val supportSafe: Boolean

) : RecyclerView.Adapter<WeiboMessageAdapter.BaseViewHolder>() {

    /**
     * Oldest message first: index 0 anchors the next history page and the last index is the
     * newest.
     */
    private val mEMMessages = mutableListOf<IMMessage>()
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mActivity)
    private var loading = false

    /**
     * One type value carries both direction and content kind, and onCreateViewHolder tests it for
     * each separately.
     */
    override fun getItemViewType(position: Int): Int {
        return IMMsgType.getType(mEMMessages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutRes = when {
            // Direction picks the layout; a type that is neither sent nor received has no layout
            // and throws.
            IMMsgType.isSend(viewType) -> R.layout.social_item_im_send_message
            IMMsgType.isReceived(viewType) -> R.layout.social_item_im_received_message
            else -> throw IllegalStateException("can't find this type layout:$viewType")
        }
        val view = mLayoutInflater.inflate(layoutRes, parent, false)
        // Content kind picks the holder for that layout; text and safe-mode text share one holder,
        // and any unmatched kind falls back to the text holder.
        val holder = when {
            IMMsgType.isText(viewType) || IMMsgType.isSafeModeText(viewType) -> TextMessageViewHolder(mActivity, supportSafe,view)
            IMMsgType.isImage(viewType) -> ImageMessageViewHolder(mActivity, view)
            IMMsgType.isVoice(viewType) -> VoiceMessageViewHolder(mActivity, view)
            IMMsgType.isSystemMessage(viewType) || IMMsgType.isOperationalMessage(viewType) -> SystemMessageViewHolder(
                mActivity,
                view
            )
            IMMsgType.isGif(viewType) -> GifMessageViewHolder(mActivity,userType,view)
            else -> TextMessageViewHolder(mActivity, supportSafe, view)
        }
        // Runs once per created holder, so each holder registers its own peer observer, tied to
        // the activity's lifecycle, and starts its own lookup.
        holder.attachUser(mUserUid)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Neighbours are passed so a holder can compare with adjacent messages; at the edges they
        // are null, e.g. position 0 has no last and the final position has no next.
        val current = if (checkRange(position)) {
            mEMMessages[position]
        } else null
        val last = if (checkRange(position - 1)) mEMMessages[position - 1] else null
        val next = if (checkRange(position + 1)) mEMMessages[position + 1] else null
        holder.setup(current, last, next)
    }

    override fun getItemCount(): Int {
        return mEMMessages.size
    }

    fun clean() {
        mEMMessages.clear()
        notifyDataSetChanged()
    }

    fun loadMore() {
        // The oldest loaded message anchors the next page, and the anchor is null when the list is
        // empty. A page holds up to 10 messages; the ones that pass the filter are inserted at the
        // top in the order they are returned.
        // One page at a time: a second call while a page is on its way would load the same page again.
        if (loading) return
        loading = true
        val lastMsgId = if (mEMMessages.size > 0) mEMMessages[0].msgId() else null
        IM.get().loadHistoryMsg(mUserUid, lastMsgId, 10, object : MessageListener {
            override fun onMessage(message: List<IMMessage>) {
                // The flag is cleared on any answer, including an empty page, so the next call can
                // fetch again.
                loading = false
                if (message.isNotEmpty()) {
                    val filterList = filterNotSupportMessage(message)
                    if (filterList.isNotEmpty()) {
                        mEMMessages.addAll(0, filterList)
                        // Inserting at 0 shifts every existing item down by the page size, e.g. a
                        // 4-message page moves the old item 0 to position 4.
                        notifyItemRangeInserted(0, filterList.size)
                    }
                }
            }
        })
    }

    /**
     * Appends after filtering and returns true only when at least one message survived; null or
     * fully filtered input leaves the list unchanged and returns false.
     */
    private fun insertLast(messages: List<IMMessage>?): Boolean {
        if (messages != null) {
            val filterList = filterNotSupportMessage(messages)
            if (filterList.isNotEmpty()) {
                val size = mEMMessages.size
                mEMMessages.addAll(filterList)
                notifyItemRangeInserted(size, filterList.size)
                return true
            }
        }
        return false
    }

    /**
     * Moves or refreshes a message so it ends up last; indexOf uses equals, so a message equal to
     * one already listed counts as present. If it is already last it is replaced in place and
     * false is returned. If it sits elsewhere it is removed, and because position was taken before
     * the removal it is now out of range, so the message is appended. Example: five messages,
     * match at index 2, removal leaves four, index 4 is out of range, append lands at index 4.
     */
    fun insertLast(message: IMMessage): Boolean {
        val exist = mEMMessages.indexOf(message)
        val position = itemCount - 1
        if (exist >= 0) {
            if (position == exist) {
                mEMMessages[position] = message
                notifyItemChanged(position)
            } else {
                mEMMessages.removeAt(exist)
                notifyItemRemoved(exist)
            }
        }
        val last = if (checkRange(position)) mEMMessages[position] else null
        // Reference comparison: anything that is not the very object now in last place gets
        // appended.
        return if (last !== message) {
            insertLast(listOf(message))
        } else false
    }

    /**
     * 过滤出需要显示的消息
     */
    private fun filterNotSupportMessage(messages: List<IMMessage>): List<IMMessage> {
        val newList = mutableListOf<IMMessage>()
        for (message in messages) {
            // Input order is kept; messages that IMMsgType does not treat as UI messages are
            // dropped.
            if (IMMsgType.isUIMessage(message)) {
                newList.add(message)
            }
        }
        return newList
    }

    private fun checkRange(index: Int): Boolean {
        return index >= 0 && index < mEMMessages.size
    }

    /**
     * Gathers the message, its neighbours, the current account and the peer info, and calls the
     * protected setup hook only once message, account and peer are all known.
     */
    abstract class BaseViewHolder(
        activity: FragmentActivity,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        protected var mActivity = activity as BaseActivity

        /**
         * 上一条消息
         */
        protected var mLast: IMMessage? = null

        /**
         * 下一条消息
         */
        private var mNext: IMMessage? = null
        private var mCurrent: IMMessage? = null

        protected var mUser: ImAccountInfo? = null

        protected var mAccount: WeiboAccountInfo? = null

        /**
         * True once the hook has run for the current message; setupInner resets it at its start.
         */
        private var mSetup: Boolean = false
        private val mUserObserver = Observer { info: ImAccountInfo? ->
            onUserChanged(info)
        }

        /**
         * removeObserver before observe keeps this holder's observer registered once even if
         * attachUser runs again; the lookup's result arrives through mUserObserver.
         */
        fun attachUser(uid: String) {
            mAccount = WeiboAccountManager.account
            val liveData = WeiboUserManager.createLiveData(uid)
            liveData.removeObserver(mUserObserver)
            liveData.observe(mActivity, mUserObserver)
            WeiboUserManager.searchUser(uid)
        }

        fun setup(
            message: IMMessage?,
            last: IMMessage?,
            next: IMMessage?
        ) {
            mCurrent = message
            // The secure flag goes on the whole activity window when a safe message is bound, and
            // nothing in this adapter removes it.
            if (IMMsgType.isSafeMessage(message)) {
                mActivity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            // Binding a received message marks it read, so showing it in the list is what marks
            // it.
            if (message!!.direct() == Direct.RECEIVE) {
                IM.get().markMessageAsRead(message)
            }
            mLast = last
            mNext = next
            // Runs the hook now if peer info is already known; otherwise onUserChanged runs it
            // when the lookup answers.
            setupInner()
            mCurrent?.also { msg ->
                if (message.direct() == Direct.SEND && message.sendStatus() == SendStatus.FAILED) {
                    if (IM.isAuditMsg(msg.errorType())) {
                        itemView.findViewById<View>(R.id.tv_error)?.show()
                        bindAuditMsg(msg)
                    } else {
                        itemView.findViewById<View>(R.id.tv_error)?.gone()
                    }
                } else {
                    itemView.findViewById<View>(R.id.tv_error)?.gone()
                }
            }
        }

        /**
         * With feedback allowed the text gets a report span and the view is shown; otherwise only
         * the text is set and visibility is left to the caller.
         */
        fun bindAuditMsg(msg: IMMessage) {
            val errorTV = itemView.findViewById<TextView>(R.id.tv_error)
            if (errorTV != null) {
                val errorContent = IMUtil.getErrorContent(msg)
                val errorType = msg.errorType()
                if (IM.auditShowFeedback(errorType)) {
                    SpanUtil.addReportSpan(errorTV, errorContent)
                    errorTV.show()
                } else {
                    errorTV.text = errorContent
                }
            }
        }

        private fun onAccountChanged(account: WeiboAccountInfo?) {
            if (account != null) {
                mAccount = account
                onUserChanged()
            }
        }

        private fun onUserChanged(account: ImAccountInfo?) {
            if (account != null) {
                mUser = account
                onUserChanged()
            }
        }

        /**
         * Logs when both peer and account are known, then draws a pending message if the hook has
         * not run yet; this is how a binding made before the lookup finished gets drawn.
         */
        private fun onUserChanged() {
            if (mUser != null && mAccount != null) {
                val user = mUser
                val my = mAccount
                if (user != null && my != null) {
                    onAccountChanged(my, user)
                }
            }
            if (!mSetup) {
                setupInner()
            }

        }

        private fun setupInner() {
            mSetup = false
            val message = mCurrent
            val my = mAccount
            val user = mUser
            if (message != null && user != null && my != null) {
                setup(message, my, user)
                mSetup = true
            }
        }

        /**
         * Does nothing by default; subclasses override it to fill their views.
         */
        protected open fun setup(
            message: IMMessage,
            account: WeiboAccountInfo,
            user: ImAccountInfo
        ) {
        }

        private fun onAccountChanged(my: WeiboAccountInfo, user: ImAccountInfo) {
            AppLog.d("account_changed", "${my.nickname}${user.nickname}")
        }
    }
}
