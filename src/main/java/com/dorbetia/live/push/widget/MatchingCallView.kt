/*
 * Shows one card for three match states, with the state, the current CallApply and the call type
 * held in fields. show() cancels any running timer, sets those fields and makes the card visible.
 * The public show methods then set the text and the sure button, and may start a countdown of
 * callApply.ttl seconds. Only init and callCancel() hide the card. A finished countdown calls the
 * listener but leaves the card shown.
 */
package com.dorbetia.live.push.widget

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbetia.live.bean.socket.CallApply
import com.dorbetia.resource.R

/**
 * The random match's card: matching (cancel), matched (the other streamer, sure or cancel) and
 * be-matched (accept in time or the accept dialog comes up).
 */
class MatchingCallView(context: Context) : LinearLayout(context) {
    interface MatchCallListener {
        fun cancelMatchingCall()
        fun cancelMatchedCall(callApply: CallApply)
        fun showCallAcceptDialog(callApply: CallApply, callType: Int)
        fun beMatchTimeout(callApply: CallApply, callType: Int)
        fun sureMatch(callApply: CallApply, callType: Int)
    }

    private var listener: MatchCallListener? = null
    private val tvState = TextView(context)
    private val btnCancel = TextView(context)
    private val btnSure = TextView(context)
    private var callApply: CallApply? = null
    private var callType = 0
    private var timer: CountDownTimer? = null

    /** The card's state: none, matching, matched or be-matched. */
    var state = STATE_NONE
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0xCC202030.toInt())
        listOf(tvState, btnSure, btnCancel).forEach {
            it.setTextColor(0xFFFFFFFF.toInt())
            it.setPadding(16, 8, 16, 8)
            addView(it)
        }
        btnCancel.setText(R.string.live_push_cancel)
        btnSure.setText(R.string.live_push_accept)
        btnCancel.setOnClickListener {
            val apply = callApply
            // A cancel while matching, or with no apply held, cancels the search; otherwise the
            // matched call is cancelled with its apply. Either way the card is then reset.
            if (state == STATE_MATCHING || apply == null) listener?.cancelMatchingCall() else listener?.cancelMatchedCall(apply)
            callCancel()
        }
        btnSure.setOnClickListener {
            // With no apply held, as in the matching state, the tap does nothing.
            val apply = callApply ?: return@setOnClickListener
            // When be-matched, the tap opens the accept dialog; when matched, it goes straight to
            // sureMatch.
            if (state == STATE_BEMATCH) listener?.showCallAcceptDialog(apply, callType) else listener?.sureMatch(apply, callType)
        }
        visibility = View.GONE
    }

    fun setMatchCallListener(listener: MatchCallListener) {
        this.listener = listener
    }

    fun showMatching() {
        show(STATE_MATCHING, null, 0)
        tvState.setText(R.string.live_push_match)
        btnSure.visibility = View.GONE
    }

    fun showMatched(callApply: CallApply, callType: Int, isCaller: Boolean) {
        show(STATE_MATCHED, callApply, callType)
        tvState.text = callApply.room.streamer.nickname
        // The caller only waits; the other side gets the sure button and the countdown.
        btnSure.visibility = if (isCaller) View.GONE else View.VISIBLE
        // The callee's side is sure of the match when the time is up without a cancel.
        if (!isCaller) startTimer(callApply.ttl) { listener?.sureMatch(callApply, callType) }
    }

    fun showBeMatch(callApply: CallApply, callType: Int) {
        show(STATE_BEMATCH, callApply, callType)
        tvState.text = callApply.room.streamer.nickname
        btnSure.visibility = View.VISIBLE
        // With a ttl of 10 the timeout listener fires after 10,000 ms, unless a new show or
        // callCancel() cancels the timer first.
        startTimer(callApply.ttl) { listener?.beMatchTimeout(callApply, callType) }
    }

    fun callCancel() {
        timer?.cancel()
        timer = null
        callApply = null
        state = STATE_NONE
        visibility = View.GONE
    }

    private fun show(state: Int, callApply: CallApply?, callType: Int) {
        // Cancelling here stops an old countdown from firing for a call that has since been
        // replaced.
        timer?.cancel()
        this.state = state
        this.callApply = callApply
        this.callType = callType
        visibility = View.VISIBLE
    }

    private fun startTimer(ttlSeconds: Int, onFinish: () -> Unit) {
        // The ttl is in seconds; the one-second ticks are ignored and only the finish counts.
        timer = object : CountDownTimer(ttlSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // The field is cleared before the callback, so the view no longer holds a finished
                // timer.
                timer = null
                onFinish()
            }
        }.start()
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_MATCHING = 1
        const val STATE_MATCHED = 2
        const val STATE_BEMATCH = 3
    }
}
