package com.dorbetia.live.base.widget

import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog that hands a touch outside its window to a listener; the listener returns true when it
 * took the touch (else the dialog handles it as usual).
 */
class OutsideClickDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    private var outsideClickListener: (() -> Boolean)? = null

    fun setOnOutsideClickListener(listener: () -> Boolean) {
        outsideClickListener = listener
    }

    /** Acts as a tap outside the dialog. */
    fun performClick(): Boolean = outsideClickListener?.invoke() ?: false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val decor = window?.decorView
        val outside = event.action == MotionEvent.ACTION_OUTSIDE || (decor != null && event.action == MotionEvent.ACTION_UP &&
                (event.x < 0 || event.y < 0 || event.x > decor.width || event.y > decor.height))
        if (outside && performClick()) return true
        return super.onTouchEvent(event)
    }
}
