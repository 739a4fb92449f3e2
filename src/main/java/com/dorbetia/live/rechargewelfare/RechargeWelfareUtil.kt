package com.dorbetia.live.rechargewelfare

import androidx.fragment.app.FragmentManager
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigReceivedRsp
import com.dorbetia.live.base.utils.MMKVUtils

object RechargeWelfareUtil {
    private const val KEY_NEVER_SHOW_RECEIVE = "recharge_welfare_never_show_receive"

    /** Whether the "welfare received" dialog is no longer wanted. */
    fun markNeverShowReceiveDialog(never: Boolean) {
        MMKVUtils.getInstance().put(KEY_NEVER_SHOW_RECEIVE, never.toString())
    }

    /** Shows that a welfare bag was received, unless the user asked not to see it again. */
    fun showReceiveDialog(rsp: RechargeRewardBagConfigReceivedRsp, fm: FragmentManager) {
        if (MMKVUtils.getInstance().getString(KEY_NEVER_SHOW_RECEIVE) == "true") return
        if (fm.findFragmentByTag(RechargeWelfareReceiveDialog.TAG) != null) return
        RechargeWelfareReceiveDialog.instance(rsp).showAllowingStateLoss(fm, RechargeWelfareReceiveDialog.TAG)
    }
}
