/*
 * Builds the invite dialog in code from its arguments: title, circular avatar, nickname, tips,
 * then a refuse and accept row. initView starts a timer that rewrites the accept label with the
 * seconds left on each tick and closes the dialog at zero; onDestroyView cancels it. A click on
 * either button only hands the room id to the listener set with setListener; the dialog neither
 * closes nor calls the server itself. args fills the arguments for both create methods, and the
 * landscape subclass changes only the position.
 */
package com.dorbetia.live.party.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.party.PartyTrackUtils
import com.dorbetia.live.party.callback.PartyModeInviteListener

/**
 * The anchor's invite to a seat: the anchor, the invite's text, accept (with the time left) and
 * refuse. The listener gets the answer; the invite's end closes the dialog.
 */
open class PartyModeInviteDialog : FullScreenDialogFragment() {
    /**
     * Held only in memory and not in the arguments, so an instance the system recreates has no
     * listener and its clicks do nothing.
     */
    private var listener: PartyModeInviteListener? = null
    private var timer: CountDownTimer? = null
    private val roomId get() = requireArguments().getInt(KEY_ROOM_ID)
    /**
     * Readable from outside but assigned only here; it exists once onCreateView has run.
     */
    lateinit var acceptView: TextView
        private set
    lateinit var refuseView: TextView
        private set

    fun setListener(listener: PartyModeInviteListener) {
        this.listener = listener
    }

    /** Shows the dialog and tracks that it showed. */
    fun showWithTrack(fm: FragmentManager) {
        showAllowingStateLoss(fm, TAG)
        PartyTrackUtils.trackInvitePopUpBtnClick("show", "")
    }

    open fun dialogGravity() = Gravity.CENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        fun text(value: CharSequence, size: Float, color: Int) = TextView(context).apply {
            text = value
            textSize = size
            gravity = Gravity.CENTER
            setTextColor(color)
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
        }
        // Starts with no text; initView sets the label with the time left.
        acceptView = text("", 15f, Color.WHITE).apply { setBackgroundColor(Color.parseColor("#FF7B61FF")) }
        refuseView = text(getString(R.string.live_cancel), 15f, Color.parseColor("#FF848993"))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            minimumWidth = (280 * density).toInt()
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * density }
            addView(text(args.getString(KEY_TITLE).orEmpty(), 17f, Color.parseColor("#FF25252F")))
            // A 56 dp square; loadImageCircle receives the icon value from the arguments.
            addView(ImageView(context).apply { loadImageCircle(args.getString(KEY_ICON)) },
                LinearLayout.LayoutParams((56 * density).toInt(), (56 * density).toInt()))
            addView(text(args.getString(KEY_NICKNAME).orEmpty(), 14f, Color.parseColor("#FF25252F")))
            addView(text(args.getString(KEY_TIPS).orEmpty(), 13f, Color.parseColor("#FF5C5C66")))
            addView(LinearLayout(context).apply {
                addView(refuseView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(acceptView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            })
        }
    }

    override fun initView() {
        setGravity(dialogGravity())
        // The time left to answer, in ms.
        val left = requireArguments().getInt(KEY_COUNTDOWN).toLong()
        // Set before the timer starts, so the label shows the seconds at once rather than only
        // after the first tick.
        acceptView.text = acceptText(left)
        // A negative countdown is clamped to 0, so the timer finishes at once and the dialog
        // closes.
        timer = object : CountDownTimer(left.coerceAtLeast(0), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                acceptView.text = acceptText(millisUntilFinished)
            }

            override fun onFinish() = dismissAllowingStateLoss()
        }.start()
    }

    /**
     * Rounds up to whole seconds: 4001 ms reads "4001 + 999 = 5000", so 5s; 4000 ms reads 4s; 1 ms
     * reads 1s. The label therefore never shows 0s while time remains.
     */
    private fun acceptText(leftMs: Long) = "${getString(R.string.live_confirm)} (${(leftMs + 999) / 1000}s)"

    override fun bindListener() {
        // No dismiss here; the listener decides what happens after an answer.
        acceptView.setOnClickListener { listener?.onAccept(roomId) }
        refuseView.setOnClickListener { listener?.onCancel(roomId) }
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "PartyModeInviteDialog"
        internal const val KEY_COUNTDOWN = "countdown"
        internal const val KEY_ROOM_ID = "room_id"
        internal const val KEY_ICON = "icon"
        internal const val KEY_NICKNAME = "nickname"
        internal const val KEY_TITLE = "title"
        internal const val KEY_TIPS = "tips"

        /**
         * Both create methods build their arguments here, so the keys always match what
         * onCreateView and initView read.
         */
        internal fun args(countdown: Int, roomId: Int, icon: String, nickname: String, title: String, tips: String) =
            bundleOf(KEY_COUNTDOWN to countdown, KEY_ROOM_ID to roomId, KEY_ICON to icon, KEY_NICKNAME to nickname,
                KEY_TITLE to title, KEY_TIPS to tips)

        /** [countdown] is the time left to answer, in ms. */
        fun create(countdown: Int, roomId: Int, icon: String, nickname: String, title: String, tips: String) =
            PartyModeInviteDialog().apply { arguments = args(countdown, roomId, icon, nickname, title, tips) }
    }
}

/** The invite dialog of a landscape room: at the screen's side. */
class PartyModeInviteLandDialog : PartyModeInviteDialog() {
    /**
     * At the right edge, centred vertically.
     */
    override fun dialogGravity() = Gravity.END or Gravity.CENTER_VERTICAL

    companion object {
        fun create(countdown: Int, roomId: Int, icon: String, nickname: String, title: String, tips: String) =
            PartyModeInviteLandDialog().apply { arguments = args(countdown, roomId, icon, nickname, title, tips) }
    }
}
