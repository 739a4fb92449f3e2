package com.dorbetia.live.utils

import android.content.Context
import com.dorbetia.live.base.utils.getActivity
import com.dorbetia.live.widget.dialog.chargelimit.AdultChargeLimitDialog
import com.dorbetia.live.widget.dialog.chargelimit.ConsumeChargeLimitDialog
import com.dorbetia.live.widget.dialog.chargelimit.ConsumeHalfChargeLimitDialog
import com.dorbetia.live.widget.dialog.chargelimit.RealNameChargeLimitDialog

/**
 * Opens the dialog of a recharge limit that the server answered with.
 */
object ChargeLimitHelper {
    /** The account is a minor's: its limit can be changed in the auth centre. */
    const val CODE_ADULT = 2028
    /** Recharging needs a real-name authentication. */
    const val CODE_REAL_NAME = 2029
    /** The spending limit is reached. */
    const val CODE_CONSUME = 2030
    /** Half the spending limit is reached: the phone must be verified (check mode 5). */
    const val CODE_CONSUME_HALF = 2031
    /** A large recharge: the phone must be verified (check mode 6). */
    const val CODE_CONSUME_PHONE = 2032

    /** Returns true when the code is a limit and its dialog was opened. */
    @JvmStatic
    fun open(context: Context, code: Int, msg: String): Boolean {
        val fm = context.getActivity()?.supportFragmentManager ?: return false
        val dialog = when (code) {
            CODE_ADULT -> AdultChargeLimitDialog.create(msg)
            CODE_REAL_NAME -> RealNameChargeLimitDialog.create(msg)
            CODE_CONSUME -> ConsumeChargeLimitDialog.create(msg)
            CODE_CONSUME_HALF, CODE_CONSUME_PHONE -> ConsumeHalfChargeLimitDialog.create(code, msg)
            else -> return false
        }
        dialog.showAllowingStateLoss(fm, "ChargeLimitDialog")
        return true
    }
}
