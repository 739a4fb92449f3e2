/*
 * Builds the chat input bar from social_view_chat_input. It switches between typing, the
 * hold-to-talk button and a panel area that holds either the emoji grid or the menu entries. The
 * host sets the ChatInputBridge and EmojiBridge; until the chat bridge is set, voice touches are
 * refused. Keyboard state is inferred from update calls and cleared by hideAllInput, which also
 * closes the panel area. A voice recording runs from a touch down to a touch up on the voice
 * button, with the MediaRecorder held in a field until stopRecorder releases it.
 */
package com.dorbetia.weibo.widget.chat

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.media.MediaRecorder
import android.os.SystemClock
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.dorbetia.weibo.widget.chat.emoji.EmojiItemGif
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackage
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackageType
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.xjfad.R

/**
 * The Weibo chat's input: the text box and send button, the emoji panel (built-in emoji go into
 * the text, GIFs are sent), the "more" panel of [MenuData] and the hold-to-talk voice button.
 */
class ChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val edit: EditText
    private val send: TextView
    private val voiceIcon: ImageView
    private val voiceButton: TextView
    private val emojiPanel: RecyclerView
    private val emojiState: TextView
    private val menuPanel: LinearLayout
    private val resource: View
    /**
     * Null until setBridge. While it is null, the voice button refuses touches, but the menu icon
     * still opens its panel.
     */
    private var bridge: ChatInputBridge? = null
    private var emojiBridge: EmojiBridge? = null
    private var favorites: EmojiPackage? = null
    /**
     * Every item of every package in one flat list, each paired with its package's type so the
     * grid knows how to draw and handle it.
     */
    private var emojiItems: List<Pair<EmojiItem, EmojiPackageType>> = emptyList()
    private var recorder: MediaRecorder? = null
    /**
     * The file of the latest recording. It stays set after release and is handed to
     * cancelSendVoice.
     */
    private var recordFile: java.io.File? = null
    /**
     * Non-zero only while a recording runs; touch up uses it both as the in-progress flag and as
     * the start time.
     */
    private var recordStart = 0L
    /**
     * Set on move when the finger leaves the voice button, and read at release to cancel instead
     * of send.
     */
    private var cancelRecord = false

    /**
     * Set only by update and hideAllInput, not read back from the input method.
     */
    var isKeyboardShowing = false
        private set
    val isResourceShowing: Boolean get() = resource.visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.social_view_chat_input, this, true)
        edit = findViewById(R.id.input_text)!!
        send = findViewById(R.id.send)!!
        voiceIcon = findViewById(R.id.voice_icon)!!
        voiceButton = findViewById(R.id.input_voice)!!
        emojiPanel = findViewById(R.id.emoji_panel)!!
        emojiState = findViewById(R.id.emoji_state)!!
        menuPanel = findViewById(R.id.extras_panel)!!
        resource = findViewById(R.id.resource_content)!!
        // Six columns hold the items of all packages together.
        emojiPanel.layoutManager = GridLayoutManager(context, 6)
        emojiPanel.adapter = EmojiAdapter()
        findViewById<View>(R.id.emoji_icon)!!.setOnClickListener { togglePanel(emoji = true) }
        // A null bridge counts as allowed; only an explicit false from canSendPhoto keeps the menu
        // panel shut.
        findViewById<View>(R.id.add_icon)!!.setOnClickListener { if (bridge?.canSendPhoto() != false) togglePanel(emoji = false) }
        voiceIcon.setOnClickListener {
            // If the voice button is showing, this tap goes back to typing; otherwise it switches
            // to voice and closes the keyboard and the panels.
            val voice = voiceButton.visibility != View.VISIBLE
            voiceButton.showGone(voice)
            edit.showGone(!voice)
            if (voice) hideAllInput()
        }
        voiceButton.setOnTouchListener { v, e -> onVoiceTouch(v, e) }
    }

    /** [onSend] runs when the send button is tapped. */
    fun setupWidgets(bridge: EmojiBridge, favorites: LiveData<EmojiPackage>, onSend: () -> Unit) {
        emojiBridge = bridge
        (context as? LifecycleOwner)?.let { owner -> favorites.observe(owner) { this.favorites = it } }
        send.setOnClickListener { onSend() }
    }

    fun setBridge(bridge: ChatInputBridge) {
        this.bridge = bridge
        voiceIcon.showGone(bridge.showVoice())
    }

    fun setEmojiData(packages: List<EmojiPackage>) {
        // Package order is kept. For example, a package of 8 emoji followed by one of 3 GIFs gives
        // 11 cells, with the GIFs at positions 8 to 10.
        emojiItems = packages.flatMap { p -> p.items.map { it to p.type } }
        emojiState.showGone(false)
        emojiPanel.showGone(true)
        emojiPanel.adapter?.notifyDataSetChanged()
    }

    fun setEmojiState(text: String, retry: () -> Unit) {
        emojiState.text = text
        // Tapping the message retries; the grid stays hidden until setEmojiData shows it.
        emojiState.setOnClickListener { retry() }
        emojiState.showGone(true)
        emojiPanel.showGone(false)
    }

    /** Shows the loading state until the packages come. */
    fun loadGifs() {
        emojiState.setText(R.string.social_loading)
        // There is no retry while loading, and the grid's visibility is left as it was.
        emojiState.setOnClickListener(null)
        emojiState.showGone(true)
    }

    fun setChatMenu(list: List<MenuData>) {
        // Each call rebuilds the panel from scratch, so calling it again replaces the entries
        // rather than appending to them.
        menuPanel.removeAllViews()
        list.forEach { menu ->
            val item = LayoutInflater.from(context).inflate(R.layout.social_item_chat_menu, menuPanel, false) as TextView
            item.setText(menu.text)
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, menu.icon, 0, 0)
            item.setOnClickListener { menu.click() }
            menuPanel.addView(item)
        }
    }

    fun getText(): Editable? = edit.text

    fun setText(text: String) {
        edit.setText(text)
        // Puts the cursor at the end of the new text.
        edit.setSelection(text.length)
    }

    /** The window's visible frame changed: the keyboard shows when it covers part of the screen. */
    fun update(rect: Rect) {
        val screen = rootView.height
        // The keyboard counts as showing when more than a fifth of the root height lies below the
        // visible frame. With a 2000 px root, a bottom of 1200 leaves 800 > 400 and counts; a
        // bottom of 1900 leaves 100 and does not. A root not yet measured (height 0) counts as no
        // keyboard.
        isKeyboardShowing = screen > 0 && screen - rect.bottom > screen / 5
        // The keyboard and the panel area never show together.
        if (isKeyboardShowing) resource.showGone(false)
    }

    fun hideAllInput() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        // Set here at once instead of waiting for the next update.
        isKeyboardShowing = false
        resource.showGone(false)
    }

    fun setKeyboardResizeModel(resize: Boolean) {
        (context as? Activity)?.window?.setSoftInputMode(
            if (resize) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    fun destroy() {
        // Releases any recorder still open if the view goes away mid-recording.
        stopRecorder()
    }

    private fun togglePanel(emoji: Boolean) {
        val content = if (emoji) findViewById<View>(R.id.emoji_content)!! else menuPanel
        // Read before hideAllInput hides the panel area. A second tap on the same icon then just
        // closes it, while a tap on the other icon switches the content.
        val showing = isResourceShowing && content.visibility == View.VISIBLE
        hideAllInput()
        if (showing) return
        findViewById<View>(R.id.emoji_content)!!.showGone(emoji)
        menuPanel.showGone(!emoji)
        resource.showGone(true)
        bridge?.scrollMessageToLast()
    }

    private fun onVoiceTouch(v: View, e: MotionEvent): Boolean {
        val bridge = bridge ?: return false
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on the down event refuses the whole gesture, so no move or up
                // event arrives for it.
                if (!bridge.canChat() || !bridge.canSendVoice()) return false
                bridge.stopPlay()
                val file = bridge.createVoiceFile() ?: return false
                recordFile = file
                cancelRecord = false
                try {
                    val created = MediaRecorder()
                    recorder = created
                    created.apply {
                        setAudioSource(MediaRecorder.AudioSource.MIC)
                        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        setOutputFile(file.absolutePath)
                        prepare()
                        start()
                    }
                } catch (ex: Exception) {
                    // A recorder that failed to prepare or start is released here. recordStart
                    // stays 0, so the later up event reports nothing.
                    stopRecorder()
                    return false
                }
                // Set only after recording has started, so a non-zero value always means a live
                // recording.
                recordStart = SystemClock.elapsedRealtime()
                voiceButton.setText(R.string.social_release_to_stop)
                bridge.showAtLocation(this)
            }
            MotionEvent.ACTION_MOVE -> {
                // Coordinates are relative to the button. Any point outside its bounds arms
                // cancel, and moving back inside disarms it.
                cancelRecord = e.x < 0 || e.y < 0 || e.x > v.width || e.y > v.height
                voiceButton.setText(if (cancelRecord) R.string.social_release_to_cancel else R.string.social_release_to_stop)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // No recording started for this gesture, so there is nothing to stop or report.
                if (recordStart == 0L) return true
                stopRecorder()
                // Counted in whole seconds, rounded down: holding for 2.9 s gives 2, and less than
                // 1 s gives 0.
                val dur = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
                recordStart = 0L
                voiceButton.setText(R.string.social_press_send_voice)
                bridge.windowDismiss()
                // A gesture cancelled by the system is treated as a user cancel; the file is
                // passed either way.
                bridge.cancelSendVoice(cancelRecord || e.action == MotionEvent.ACTION_CANCEL, dur, recordFile)
            }
        }
        return true
    }

    private fun stopRecorder() {
        try {
            // stop throws when nothing was recorded or start never ran. The error is swallowed so
            // that release still runs.
            recorder?.stop()
        } catch (ignore: Exception) {
        }
        recorder?.release()
        recorder = null
    }

    private inner class EmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = emojiItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.social_item_emoji, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (item, type) = emojiItems[position]
            val text = holder.itemView.findViewById<TextView>(R.id.emoji_text)!!
            val image = holder.itemView.findViewById<ImageView>(R.id.emoji_image)!!
            // Built-in and recent emoji are drawn as the character held in url; every other type
            // loads url as an image.
            val isEmoji = type == EmojiPackageType.EMOJI || type == EmojiPackageType.RECENT_EMOJI
            text.showGone(isEmoji)
            image.showGone(!isEmoji)
            if (isEmoji) text.text = item.url else Glide.with(image).load(item.url).into(image)
            holder.itemView.setOnClickListener {
                if (isEmoji) {
                    // selectionStart is -1 when the box has no cursor, so it is clamped to 0 to
                    // insert at the start.
                    edit.text.insert(edit.selectionStart.coerceAtLeast(0), item.url)
                    emojiBridge?.addRecentUsedEmoji(item)
                } else {
                    emojiBridge?.sendGifEmoji(item)
                }
            }
            holder.itemView.setOnLongClickListener {
                if (!isEmoji) emojiBridge?.showPreview(it, EmojiItemGif(item.url, type))
                // The long press is consumed only for GIFs, so plain emoji keep the default
                // long-click handling.
                !isEmoji
            }
        }
    }
}
