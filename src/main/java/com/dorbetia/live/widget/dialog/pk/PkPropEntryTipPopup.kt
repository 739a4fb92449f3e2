package com.dorbetia.live.widget.dialog.pk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dorbetia.live.base.widget.FontTextView

/**
 * The tip that points viewers at the PK props entry.
 */
class PkPropEntryTipPopup(private val context: Context) {
    private val textView = FontTextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#CC6A2CFF"))
        setPadding(24, 12, 24, 12)
    }
    private val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    val isShowing: Boolean
        get() = popup.isShowing

    fun setText(text: String) {
        textView.text = text
    }

    /** Shows the tip at the window's end side, at [y] from the top. */
    fun show(y: Int) {
        val anchor = (context as? Activity)?.window?.decorView ?: return
        popup.showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, y)
    }

    fun dismiss() {
        popup.dismiss()
    }
}
