/*
 * Passes a WebView's vertical drags through the nested-scrolling protocol. On down it starts a
 * vertical nested scroll. On each move it first offers the delta to the parent, lets the page
 * scroll with the rest, then reports what scrolled and what was left over. It stops the nested
 * scroll on up or cancel. consumedY sums what the parent took during the gesture and shifts each
 * event by that amount, so the page does not scroll that distance itself.
 */
package com.dorbetia.live.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView that shares its vertical drags with a nested-scrolling parent (the pull-to-refresh
 * layout): the parent takes what it wants first, the page scrolls, the parent gets the rest.
 */
class NestedScrollWebView(context: Context) : WebView(context) {
    private var lastY = 0
    private val consumed = IntArray(2)
    private val offset = IntArray(2)
    private var consumedY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                consumedY = 0
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up, meaning the content should scroll up.
                var dy = lastY - y
                lastY = y
                // The parent may take part of dy first. For example, dy 30 with 10 consumed leaves
                // 20 for the page.
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1]
                    consumedY += consumed[1]
                    event.offsetLocation(0f, offset[1].toFloat())
                }
                // Shifts the event by everything the parent has taken in this gesture, so the
                // WebView's own tracking does not scroll that distance again.
                event.offsetLocation(0f, consumedY.toFloat())
                val before = scrollY
                val handled = super.onTouchEvent(event)
                // Measures how far the page really moved. dy - scrolled goes to the parent as
                // unconsumed: 20 left with 12 scrolled passes 8 on.
                val scrolled = scrollY - before
                dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)
                return handled
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                event.offsetLocation(0f, consumedY.toFloat())
                stopNestedScroll()
            }
        }
        return super.onTouchEvent(event)
    }
}
