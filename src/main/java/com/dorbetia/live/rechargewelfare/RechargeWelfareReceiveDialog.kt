/*
 * Shows a reminder about a received recharge reward bag, with cancel and confirm buttons and a
 * toggle that records whether the reminder should stop appearing. Callers build it through
 * instance, which stores the response in data. On confirm the dialog closes, opens
 * RechargeWelfareDialog for data's configId if checkLogin passes, and then reports an entrance
 * click. Once the activity is created, the window background is set to a transparent
 * ColorDrawable.
 */
package com.dorbetia.live.rechargewelfare

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbetia.live.R
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigReceivedRsp
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment2
import com.dorbetia.live.databinding.DialogRechargeReceiveBinding

class RechargeWelfareReceiveDialog : FullScreenDialogFragment2<DialogRechargeReceiveBinding>() {

    /**
     * State of the never-show toggle. It starts false on each new instance.
     */
    private var checked = false

    var data: RechargeRewardBagConfigReceivedRsp? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): DialogRechargeReceiveBinding {
        return DialogRechargeReceiveBinding.inflate(inflater, container, false)
    }

    override fun initView() {

    }

    override fun bindListener() {
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.tvOk.setOnClickListener {
            dismissAllowingStateLoss()
            if (LiveCheckLoginUtils.checkLogin(context, "充值福利提醒弹窗#查看详情")) {
                val activity = requireActivity()
                // The second argument to RechargeWelfareDialog.instance is 1 when the host is
                // LiveDetailActivity, or a class whose simple name is LivePushPlayActivity, and 0
                // otherwise. A null data gives configId 0.
                val hasRequested =
                    activity is LiveDetailActivity || "LivePushPlayActivity" == activity.javaClass.simpleName
                RechargeWelfareDialog.instance(data?.configId ?: 0, if (hasRequested) 1 else 0)
                    .showAllowingStateLoss(
                        fragmentManager,
                        "RechargeWelfareDialog"
                    )
            }
            // This is reported whether or not the login check passes.
            RechargeSaDataUtil.reportRechargeGiftPopEntranceClick("福利提醒弹窗")
        }

        binding.llNotice.setOnClickListener {
            if (checked) {
                binding.ivCheck.setImageResource(R.drawable.icon_dialog_unchecked)
            } else {
                binding.ivCheck.setImageResource(R.drawable.icon_dialog_checked)
            }
            // The icon is switched based on the old value before the flip, so the image matches
            // the new state, which is then passed to markNeverShowReceiveDialog.
            checked = !checked
            RechargeWelfareUtil.markNeverShowReceiveDialog(checked)
        }
    }

    companion object {
        const val TAG = "RechargeWelfareReceiveDialog"

        fun instance(item: RechargeRewardBagConfigReceivedRsp): RechargeWelfareReceiveDialog {
            return RechargeWelfareReceiveDialog().apply {
                this.data = item
            }
        }
    }
}
