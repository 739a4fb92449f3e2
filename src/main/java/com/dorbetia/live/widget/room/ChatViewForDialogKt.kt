/*
 * Provides a chat input bar for a dialog: an edit field with @-mention spans, a send button, and
 * an emoticon panel that takes turns with the soft keyboard. Every text change goes through
 * onChatEditTextChange to enable or disable sending, while a second watcher deletes a whole
 * mention span on backspace. On send, the text plus a LENARRAY string of mention lengths goes to
 * ChatListener, and then the field is cleared. Callers use setIsAnchor to pick the hint and
 * role-based length rules and refreshData to size the emoticon panel for orientation, and they can
 * read mKeyboardHeight, which a global layout listener keeps updated.
 */
package com.dorbetia.live.widget.room

import android.content.Context
import android.graphics.Rect
import android.live.text.SimpleTextChangeListener
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dorbetia.library.log.L
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.emoticon.EmoticonItem
import com.dorbetia.live.base.utils.DorbetiaScreenUtils
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.databinding.LiveChatViewBinding
import com.dorbetia.live.event.AtMessageEvent
import com.dorbetia.live.helper.AltSpanWatcher
import com.dorbetia.live.helper.NoCopySpanEditableFactory
import com.dorbetia.live.widget.span.AltPersonSpan
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils

import java.util.Arrays

class ChatViewForDialogKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "ChatViewForDialogKt"
    }

    /**
     * Receives sends, emoticon picks and panel visibility changes; while it is null, the send
     * button does nothing.
     */
    var chatListener: ChatListener? = null

    // 键盘高度
    var mKeyboardHeight = 0

    /**
     * Inflated without attaching, then added as the only child in init.
     */
    val binding: LiveChatViewBinding by lazy {
        LiveChatViewBinding.inflate(LayoutInflater.from(getContext()), this, false)
    }

    init {
        addView(binding.root)
        bind()
        binding.btnSend.setText(R.string.live_send)
        binding.editChat.setHint(R.string.live_room_chat_with_streamer_desc)
        binding.editChat.typeface = TypeFaceHelper.getCurrentTypeface()
        binding.editChat.setEditableFactory(NoCopySpanEditableFactory(AltSpanWatcher()))
        binding.editChat.addTextChangedListener(object : SimpleTextChangeListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Exactly one character removed with nothing inserted is a single backspace. If a
                // mention span ends where the removal happened and the text no longer ends with
                // that span's shown text, the rest of the span is deleted so the mention goes as a
                // whole. Only the first matching span is removed.
                if (count == 0 && before == 1) {
                    binding.editChat.text?.apply {
                        val spans = binding.editChat.text?.getSpans(
                            0, length,
                            AltPersonSpan::class.java
                        ) ?: arrayOf()
                        for (span in spans) {
                            if (getSpanEnd(span) == start) {
                                if (!toString().endsWith(span.showText)) {
                                    delete(getSpanStart(span), getSpanEnd(span))
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })
        // Posted so that the parent lookup happens after this view has been added to its parent.
        post {
            (parent as View).let {
                it.viewTreeObserver.addOnGlobalLayoutListener {
                    val r = Rect()
                    // Skips the update when the context has no activity.
                    val activity = ActivityUtils.getActivityByContext(context) ?: return@addOnGlobalLayoutListener
                    val window = activity.window
                    window.decorView.getWindowVisibleDisplayFrame(r)
                    // Keyboard height is the part of the decor view below the visible frame, minus
                    // the navigation bar when one is shown: decor height 2400, visible bottom 1500
                    // and a 120 px bar give 780.
                    val heightDifference = window.decorView.height - r.bottom
                    val realHeightDifference =
                        if (DorbetiaScreenUtils.isNavBarVisible(window))
                            heightDifference - DorbetiaScreenUtils.getNavigationBarHeight(context)
                        else
                            heightDifference
                    mKeyboardHeight = realHeightDifference
                }
            }
        }
        // Runs the empty-text check once so the send button starts disabled.
        onChatEditTextChange("")
    }

    val edit_chat get() = binding.editChat

    var chatLayoutChangeListener: ChatLayoutChangeListener? = null

    val layoutExpressionHeight: Int
        get() = binding.layoutExpression.height


    val isLayoutExpressionVisible: Boolean
        get() = binding.layoutExpression.visibility == View.VISIBLE

    /**
     * Forwards focus requests to the edit field so that focusing this view focuses the input.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return binding.editChat.requestFocus(direction, previouslyFocusedRect)
    }


    /**
     * Scratch map from span start index to mention span, rebuilt on each send.
     */
    private val altPersonSpanArray = SparseArray<AltPersonSpan>()
    private fun bind() {
        binding.apply {
            btnSend.setOnClickListener { view ->
                onSend(view)
            }
            layoutExpression.setOnImageItemClickListener { item ->
                chatListener?.onSendExpression(layoutExpression, item)
            }
            editChat.addTextChangedListener(object : SimpleTextChangeListener() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    onChatEditTextChange(s)
                }
            })
            // Switches to the emoticon panel. Focus leaves the field, the panel shows, the
            // keyboard button replaces the emoticon button, send is hidden and the keyboard
            // closes; both listeners are told.
            btExpression.setOnClickListener { view ->
                editChat.clearFocus()
                layoutExpression.visibility = View.VISIBLE
                chatListener?.onExpressionShow(true)
                chatLayoutChangeListener?.onChange()
                btExpression.visibility = View.GONE
                btKeyboard.visibility = View.VISIBLE
                btnSend.visibility = View.GONE

                KeyboardUtils.hideSoftInput(this@ChatViewForDialogKt)
            }
            // Reverses the emoticon switch and opens the soft keyboard.
            btKeyboard.setOnClickListener { view ->
                layoutExpression.visibility = View.GONE
                chatListener?.onExpressionShow(false)
                chatLayoutChangeListener?.onChange()
                btExpression.visibility = View.VISIBLE
                btKeyboard.visibility = View.GONE
                btnSend.visibility = View.VISIBLE

                KeyboardUtils.showSoftInput(this@ChatViewForDialogKt)
            }

            // Focusing the field closes the panel through hideExpressionView, which notifies
            // chatListener but not chatLayoutChangeListener.
            editChat.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    hideExpressionView()
                }
            }
        }
    }


    /**
     * Enables sending only when the text still has a character above code 32 after such characters
     * are trimmed from both ends.
     */
    fun onChatEditTextChange(text: CharSequence) {
        // 判断comment是否为空
        val comment = text.toString()
        val length = comment.length
        var flag = false// 空白符首尾标志
        var start = 0// 起始位置
        var end = length - 1// 结束位置
        // The scan moves start past leading characters with code 32 or less, then moves end back
        // past trailing ones. For "  hi " start ends at 2 and end at 3, leaving "hi". Empty or
        // all-blank text leaves start past end, so the subsequence is empty.
        while (start <= end) {
            val charAt = comment[if (!flag) start else end]
            val code = charAt.toInt()
            val less20 = code <= 32 // 包含空白符以及控制符
            if (!flag) {// 找出第一个文字
                if (less20) {// 去除首端空格
                    start++ // 从第二个元素开始

                } else {
                    flag = true
                }
            } else {// 去除尾端空格
                if (less20) {// 去除尾部空格
                    end-- // 从倒数第二个元素开始
                } else {
                    break// 去除尾部空格完毕
                }
            }
        }

        if (TextUtils.isEmpty(comment.subSequence(start, end + 1).toString())) {
            //禁用按钮
            binding.btnSend.isEnabled = false
            binding.btnSend.setBackgroundResource(R.drawable.shape_d8d8d8_corner_17dp)

        } else {
            //启用按钮
            binding.btnSend.isEnabled = true
            binding.btnSend.setBackgroundResource(R.drawable.shape_6e50ff_corner_17dp)
        }
    }

    /**
     * Builds the mention length string, hands the text and that string to chatListener, then
     * clears the field and the pending @ event. With no listener, nothing is sent or cleared.
     */
    private fun onSend(view: View) {
        if (chatListener != null) {
            val chatEdit = binding.editChat.text
            val atIndexString = StringBuilder()
            if (chatEdit != null) {
                altPersonSpanArray.clear()
                val spans =
                    chatEdit.getSpans(0, chatEdit.length, AltPersonSpan::class.java)
                // Spans are keyed by start index, so when two spans start at the same index only
                // the later one after sorting is kept.
                Arrays.sort(
                    spans
                ) { o1, o2 -> chatEdit.getSpanStart(o1) - chatEdit.getSpanStart(o2) }
                for (span in spans) {
                    altPersonSpanArray.put(chatEdit.getSpanStart(span), span)
                }
                val editLength = chatEdit.length
                atIndexString.append("LENARRAY")
                var isFirst = true
                // Walks every '@' in order, writing the nickname length of a span that starts at
                // that '@', or 0 if none does. Text "@Ann hi @x" with a span only at index 0 and
                // nickname "Ann" gives "LENARRAY3,0". Text without '@' gives just "LENARRAY".
                for (i in 0 until editLength) {
                    if (chatEdit[i] == '@') {
                        if (!isFirst) {
                            atIndexString.append(",")
                        } else {
                            isFirst = false
                        }
                        val span = altPersonSpanArray[i]
                        if (span != null) {
                            atIndexString.append(span.nickName.length)
                        } else {
                            atIndexString.append(0)
                        }
                    }
                }
            }
            chatListener?.onSend(view, binding.editChat.text ?: "", atIndexString.toString())
            // Setting empty text also fires the text watchers, which disable the send button
            // again.
            binding.editChat.setText("")
            atContent = null
        }
    }

    /**
     * Restores the button state for typing and hides the panel without opening the keyboard.
     */
    fun hideExpressionView() {
        binding.apply {
            btExpression.visibility = View.VISIBLE
            btnSend.visibility = View.VISIBLE
            btKeyboard.visibility = View.GONE
            layoutExpression.visibility = View.GONE
            chatListener?.onExpressionShow(false)
        }
    }

    /**
     * Last @ event given to setAtEditContent; cleared after each send.
     */
    private var atContent: AtMessageEvent? = null

    /**
     * 设置@某人
     */
    fun setAtEditContent(atMessageEvent: AtMessageEvent) {
        atContent = atMessageEvent
        // An empty nickname stores the event but leaves the text untouched.
        if (!TextUtils.isEmpty(atMessageEvent.nickName)) {
            val content = AltPersonSpan(atMessageEvent.nickName, atMessageEvent.accountId)
                .toCharSequence()
            val chatEdit = binding.editChat.text
            if (chatEdit != null) {
                // Replaces whatever was typed with the mention text, then puts the cursor at the
                // end.
                chatEdit.clear()
                chatEdit.insert(binding.editChat.selectionEnd, content)
                binding.editChat.setText(chatEdit)
                binding.editChat.setSelection(chatEdit.length)
            }
        }
    }

    fun refreshData(isPortrait: Boolean) {
        // Panel height is 270 dp in portrait and 175 dp in landscape, converted to pixels before
        // the pager is rebuilt for that orientation.
        val height = if (isPortrait) {
            ConvertUtils.dp2px(270f)
        } else {
            ConvertUtils.dp2px(175f)
        }
        val layoutParams: ViewGroup.LayoutParams = binding.layoutExpression.layoutParams
        layoutParams.height = height
        binding.layoutExpression.layoutParams = layoutParams
        binding.layoutExpression.initViewPager(isPortrait)
    }

    interface ChatListener {
        /**
         * 发送消息
         * @param view
         * @param comment 文本格式
         * @param atIndexString 被@用户的昵称长度列表
         */
        fun onSend(view: View, comment: CharSequence, atIndexString: String)

        /**
         * 发送表情
         * @param item 选中的表情
         */

        fun onSendExpression(view: View, item: EmoticonItem)

        /**
         * 表情面板显示状态回调
         */
        fun onExpressionShow(isExpressionShow: Boolean)

    }

    /**
     * Notified only by the emoticon and keyboard buttons, after the panel visibility has changed.
     */
    interface ChatLayoutChangeListener {
        fun onChange()
    }

    /**
     * Room used by isManagerChanged for the role lookup; set by setIsAnchor.
     */
    private var roomId = 0
    /**
     * Anchors get the audience hint and everyone else gets the streamer hint; the role check then
     * runs with the new room id.
     */
    fun setIsAnchor(isAnchor: Boolean, roomId: Int) {
        this.roomId = roomId
        if (isAnchor) {
            binding.editChat.setHint(R.string.live_room_chat_with_audience_desc)
        } else {
            binding.editChat.setHint(R.string.live_room_chat_with_streamer_desc)
        }
        isManagerChanged()
    }

    /**
     * 房管变化
     */
    fun isManagerChanged() {
        // Looks up the stored role for this room; a null record or role skips the change.
        val isManger = LiveDAO.getInstance().getIsManger(roomId)
        val role = isManger?.role
        L.d(TAG, "isManagerChanged: roomId=$roomId, role=$role")
        // Role 8 drops every LengthFilter and keeps all other filters. Other roles leave the
        // filters as they are, so an earlier removal stays in place.
        if (role != null && role == 8) {
            // 解除输入长度限制
            binding.editChat.apply {
                val array = filters ?: arrayOf()
                val list = mutableListOf<InputFilter>()
                for (filter in array) {
                    if (filter is InputFilter.LengthFilter) {
                        // Ignore
                    } else {
                        list.add(filter)
                    }
                }
                filters = list.toTypedArray()
            }
        }
    }

}
