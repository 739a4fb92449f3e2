/*
 * Opens the soft keyboard, aimed at the focused view when there is one.
 */
package com.dorbetia.live.base.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object BzKeyboardUtils {
    /** Shows the soft keyboard for the focused view. */
    @JvmStatic
    fun showSoftInput(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Only an Activity has a focused view, so for other contexts, or with nothing focused, the
        // keyboard is toggled instead of being shown for a view.
        val view = (context as? Activity)?.currentFocus
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}
