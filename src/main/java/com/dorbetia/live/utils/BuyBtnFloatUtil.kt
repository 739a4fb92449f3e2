/*
 * Detects an on-screen keyboard and keeps a floating view visible above it. setFloatView registers
 * a global layout listener on the root view that compares the visible window frame with the screen
 * height read at construction. When the keyboard shows, it scrolls the NestedScrollView and pads
 * the root. When the keyboard hides, it clears that padding. clearFloatView removes the listener.
 */
package com.dorbetia.live.utils

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.widget.NestedScrollView

/**
 * 键盘弹出时滚动并给根视图加底部内边距，使浮动视图保持可见
 */
class BuyBtnFloatUtil(private val mcontext: Activity) {

    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var root: View? = null
    private var top = 0
    private var bottom = 0
    /**
     * Full screen height taken from the default display. The keyboard test compares the visible
     * frame against this value.
     */
    private var height = 0

    init {
        if (height == 0) {
            val defaultDisplay = mcontext.windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getSize(point)
            height = point.y
        }
    }

    fun setFloatView(root: View, floatView: View, scrollView: NestedScrollView){
        this.root = root
        listener = ViewTreeObserver.OnGlobalLayoutListener {
            // 获取当前根视图在屏幕上显示的大小
            val r = Rect()
            mcontext.window?.decorView?.getWindowVisibleDisplayFrame(r)
            // The last seen frame edges are kept in top and bottom, so repeated layout passes with
            // an unchanged frame do nothing.
            if (r.bottom == bottom && r.top == top) {
                return@OnGlobalLayoutListener
            }
            bottom = r.bottom
            top = r.top
            //当前显示屏幕高度
            val currentHeight = r.bottom - r.top
            // The keyboard counts as shown when it hides over a third of the screen. For example,
            // height 2000 and frame 80..1200 give 2000 - 1120 = 880, which is above 666.
            val isKeyboardShow = height - currentHeight > height / 3
            if (isKeyboardShow) {
                // 显示状态
                val h = floatView.bottom + r.top - r.bottom
                if (h > 0) {
                    scrollView.scrollBy(0, h)
                    root.setPadding(0, 0, 0, h)
                }
            } else {
                // 隐藏状态
                root.setPadding(0,0,0,0)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun clearFloatView(){
        if (listener != null) {
            root?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
    }
}
