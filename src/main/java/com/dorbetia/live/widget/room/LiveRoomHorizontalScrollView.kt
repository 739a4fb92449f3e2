/*
 * Touches reach the gesture detector two ways: onInterceptTouchEvent feeds it every event while
 * still letting children get them, and onTouchEvent feeds those no child consumed. A fling's
 * direction and isCleaned pick clean or rollBack, each setting the flag before telling
 * cleanListener.
 */
package com.dorbetia.live.widget.room

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import kotlin.math.abs

/**
 * The live room's surface: a horizontal swipe toward the end clears the screen (the room's widgets
 * fade out), a swipe back brings them again.
 */
class LiveRoomHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    interface CleanListener {
        fun onClean()
        fun onRollBack()
        fun reset()
    }

    var cleanListener: CleanListener? = null
    var isCleaned = false
        private set

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down lets this view receive the rest of the gesture, so the detector can
        // report a fling.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Flings that are mostly vertical are left alone.
            if (abs(velocityX) < abs(velocityY)) return false
            // In right-to-left layouts the end lies to the left, so a negative velocity points
            // toward it.
            val towardEnd = if (GlobalDirectionUtil.isRtl()) velocityX < 0 else velocityX > 0
            if (towardEnd && !isCleaned) clean() else if (!towardEnd && isCleaned) rollBack() else return false
            return true
        }
    })

    fun clean() {
        isCleaned = true
        cleanListener?.onClean()
    }

    fun rollBack() {
        isCleaned = false
        cleanListener?.onRollBack()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        detector.onTouchEvent(ev)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
