/*
 * Fades a group of views out when the live room enters clear mode and back in when it leaves,
 * tracking each enter and exit. onClean fades cleanGroup to alpha 0 and hides it at the end, while
 * reset fades it to 1 and shows it at the start. Both go through anim, which shares lastAnim so
 * each new fade cancels the one before it.
 */
package com.dorbetia.live.fragment.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.Group
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.utils.track.ErrorSaUtils
import com.dorbetia.live.widget.room.LiveRoomHorizontalScrollView
import com.dorbetia.teledata.SaUtils

class LiveRoomCleanListener(
    val fragment: LiveDetailFragment,
    val cleanGroup: Group,
    val group: Group
) : LiveRoomHorizontalScrollView.CleanListener {

    companion object {
        const val TAG = "LiveRoomCleanListener"
    }

    /**
     * The fade now running or last run, kept so the next fade can cancel it and fades never
     * overlap.
     */
    var lastAnim: ValueAnimator? = null

    override fun onClean() {
        SaUtils.track(SaPage.EnterClearMode, fragment.saData)
        anim(
            listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    LogManager.d(TAG) { "onClean onAnimationEnd, cleanGroup.alpha=${cleanGroup.alpha}" }
                    cleanGroup.visibility = View.GONE
                }
            },
            cleanGroup.alpha, 0f
        )
    }

    override fun onRollBack() {
        SaUtils.track(SaPage.ExitClearMode, fragment.saData)
        // Fades back in only while group is visible; otherwise cleanGroup keeps its current state.
        if (group.visibility == View.VISIBLE) {
            reset()
        }
    }

    override fun reset() {
        anim(
            listener = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    LogManager.d(TAG) { "reset onAnimationStart, cleanGroup.alpha=${cleanGroup.alpha}" }
                    cleanGroup.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }
            },
            cleanGroup.alpha, 1f
        )
    }

    /**
     * Fades cleanGroup.alpha from the first value to the last over 600 ms whatever the start, e.g.
     * a reset at alpha 0.4 runs 0.4 to 1 over the full 600 ms.
     */
    private fun anim(listener: Animator.AnimatorListener, vararg values: Float) {
        // Cancelling calls the old listener's onAnimationEnd, so an interrupted clean sets GONE
        // before a new reset's start sets VISIBLE.
        lastAnim?.cancel()
        // When alpha already equals the target, no animator starts, so neither listener runs and
        // visibility is left as it is.
        if (cleanGroup.alpha == values.last()) {
            LogManager.d(TAG, "clean_group.alpha == values.last(), ${values.last()}")
            return
        }
        ValueAnimator.ofFloat(*values).apply {
            addListener(listener)
            addUpdateListener {
                try {
                    // The fragment's view may already be destroyed while the animation runs
                    if (fragment.view != null) {
                        cleanGroup.alpha = it.animatedValue as Float
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ErrorSaUtils.saException(
                        SaPage.LiveDetailException,
                        this@LiveRoomCleanListener.javaClass.simpleName,
                        "onAnimationUpdate",
                        e
                    )
                }
            }
            duration = 600L
            start()
        }.let {
            lastAnim = it
        }
    }
}
