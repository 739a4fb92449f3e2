/*
 * A popup with white text on a dark background that, when shown below an anchor, says how the
 * account logged in, based on AccountManager.getLoginType(). It closes on an outside touch and
 * shows nothing while the parent card is not in a window.
 */
package com.dorbetia.live.home.profile

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dorbetia.live.R
import com.dorbetia.live.base.dao.AccountManager

/**
 * The tip under the login-type icon that tells how the account logged in; [parent] is the card it
 * belongs to.
 */
class LoginTypeTipPopup(activity: Activity, private val parent: View) : PopupWindow(
    TextView(activity).apply {
        setBackgroundColor(Color.parseColor("#CC000000"))
        setTextColor(Color.WHITE)
        setPadding(24, 12, 24, 12)
    },
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
) {
    init {
        isOutsideTouchable = true
        // A background drawable is set so that an outside touch can dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(anchor: View) {
        // Shown only while the card is attached, so the popup never anchors to a screen that has
        // gone.
        if (!parent.isAttachedToWindow) return
        (contentView as TextView).setText(when (AccountManager.getLoginType()) {
            // Type 0 picks the WeChat text, 3 the Google text, 4 the Facebook text, and any other
            // value the phone text.
            0 -> R.string.live_profile_login_type_wechat
            3 -> R.string.live_profile_login_type_google
            4 -> R.string.live_profile_login_type_facebook
            else -> R.string.live_profile_login_type_phone
        })
        showAsDropDown(anchor)
    }
}
