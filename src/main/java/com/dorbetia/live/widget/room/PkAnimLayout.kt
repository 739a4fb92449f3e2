/*
 * Three centered text views stacked in one frame, one per stage; the methods switch their
 * visibility, and at most one alpha animation is held in animator, so a new start or a cancel
 * stops the previous one. isRunResultAnim is set when a result is shown and cleared only through
 * resetIsRunResultAnim.
 */
package com.dorbetia.live.widget.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.bean.LiveRoomItem
import com.dorbetia.live.bean.call.LivePkRecordItem

/**
 * The PK's animations over the stream: the start (both streamers), the last seconds' count and the
 * result.
 */
class PkAnimLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val startView = text(24f)
    val countDownView = text(40f)
    val resultView = text(24f)
    private var animator: Animator? = null
    private var isRunResultAnim = false

    init {
        addView(startView)
        addView(countDownView)
        addView(resultView)
        // A new layout starts with all three views hidden.
        cancel()
    }

    private fun text(size: Float) = FontTextView(context).apply {
        textSize = size
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    fun setStreamer(thisStreamer: LiveRoomItem.Streamer, thatStreamer: LiveRoomItem.Streamer) {
        startView.text = context.getString(R.string.live_pk_start_vs, thisStreamer.nickname, thatStreamer.nickname)
    }

    fun showStartAnim(listener: AnimatorListenerAdapter) {
        // Cancelling runs the old animation's end listeners, hiding startView, before it is made
        // visible again below.
        animator?.cancel()
        startView.visibility = VISIBLE
        // Fades in and back out over 1.5 s; the caller's listener is added first, then the one
        // that hides the view at the end, which also runs when the animation is cancelled.
        animator = ObjectAnimator.ofFloat(startView, ALPHA, 0f, 1f, 0f).setDuration(1500).apply {
            addListener(listener)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startView.visibility = GONE
                }
            })
            start()
        }
    }

    fun resetIsRunResultAnim() {
        isRunResultAnim = false
    }

    /** Shows the count of the PK's last seconds (0 hides it). */
    fun pkCountDown(second: Int) {
        // Zero or a negative count hides the view, though its text is still updated.
        countDownView.visibility = if (second > 0) VISIBLE else GONE
        countDownView.text = second.toString()
    }

    fun cancelCountDown(showResult: Boolean) {
        countDownView.visibility = GONE
        resultView.visibility = if (showResult) VISIBLE else GONE
    }

    /** Shows the PK's result: 1 won, 2 lost, 3 draw. */
    fun setPkResult(pk: LivePkRecordItem) {
        isRunResultAnim = true
        resultView.visibility = VISIBLE
        // Any result other than 1 or 2, including 3, reads as a draw.
        resultView.text = context.getString(
            when (pk.result) {
                1 -> R.string.live_pk_result_win
                2 -> R.string.live_pk_result_lose
                else -> R.string.live_pk_result_draw
            }
        )
    }

    /** Stops the animations; the result stays shown only when asked. */
    fun cancel(keepResult: Boolean) {
        animator?.cancel()
        startView.visibility = GONE
        countDownView.visibility = GONE
        // With keepResult the result view keeps whatever visibility it had.
        if (!keepResult) resultView.visibility = GONE
    }

    /**
     * The no-argument form hides all three views.
     */
    fun cancel() = cancel(false)
}
