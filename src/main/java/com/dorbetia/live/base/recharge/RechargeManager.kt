/*
 * Shows the recharge policy in an AlertDialog whose agree button runs onAgree. The cancel button
 * has no listener, so it only closes the dialog.
 */
package com.dorbetia.live.base.recharge

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dorbetia.live.R

object RechargeManager {
    /** Shows the recharge policy; onAgree runs when the user agrees to it. */
    @JvmStatic
    fun showRechargePolicyDialog(context: Context, onAgree: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.live_recharge_policy_title)
            .setMessage(R.string.live_recharge_policy_content)
            .setPositiveButton(R.string.live_recharge_policy_agree) { _, _ -> onAgree() }
            .setNegativeButton(R.string.live_base_cancel, null)
            .show()
    }
}
