package com.dorbetia.live.helper

import com.blankj.utilcode.util.ActivityUtils
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.im.R

/** The follow button's confirmations. */
object FollowHelper {
    /** Asks before following a blacklisted user; [callback] gets the answer (no top screen: no answer). */
    @JvmStatic
    fun showFollowTipsDialog(callback: (Boolean) -> Unit) {
        val activity = ActivityUtils.getTopActivity() ?: return
        DorbetiaDialog.Builder(
            activity,
            content = getString(R.string.live_follow_black_tips),
            positiveText = getString(R.string.live_confirm),
            negativeText = getString(R.string.live_cancel),
            onPositive = { _, _ -> callback(true) },
            onNegative = { _, _ -> callback(false) }
        ).show()
    }
}
