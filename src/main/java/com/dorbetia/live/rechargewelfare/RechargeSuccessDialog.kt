/*
 * Shows a full-screen confirmation dialog after a recharge, with a message that gives the diamond
 * count followed by a centred diamond icon, and an OK button that dismisses it. The companion show
 * sets diamondCnt before showing the dialog. onSaveInstanceState stores the count and onCreateView
 * reads it back, so a recreated dialog keeps it. The binding is inflated reflectively through the
 * generated inflate(LayoutInflater) method.
 */
package com.dorbetia.live.rechargewelfare

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dorbetia.live.R
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.utils.CenterAlignImageSpan
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.getDrawable
import com.dorbetia.live.base.utils.getScreenWidth
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.databinding.DialogRechargeSuccessBinding
import com.dorbetia.live.extension.dp

class RechargeSuccessDialog : FullScreenDialogFragment() {

    private val viewBinding by FragmentViewBindingDelegate(this) {
        DialogRechargeSuccessBinding::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java
        ).invoke(null, layoutInflater) as DialogRechargeSuccessBinding
    }

    /**
     * Defaults to 0. show sets it before the dialog is shown, and it is restored from the saved
     * Bundle when one exists.
     */
    private var diamondCnt: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        savedInstanceState?.let { diamondCnt = it.getInt(KEY_DIAMOND_CNT, diamondCnt) }
        return viewBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_DIAMOND_CNT, diamondCnt)
    }

    override fun initView() {
        // The width is 300dp unless the screen is too narrow to fit that plus a 16dp margin on
        // each side. For example, a 320dp-wide screen gives 320 - 32 = 288dp.
        viewBinding.llRoot.layoutParams.width = (dp2px(300)).coerceAtMost(getScreenWidth() - dp2px(16) * 2)

        // The trailing " @ " is a placeholder whose three characters the image span replaces, so
        // the icon appears after the formatted text.
        val text = "${getString(R.string.live_recharge_success_content, diamondCnt)} @ "
        val index = text.indexOf(" @ ")
        val span = SpannableString(text)
        val icon = getDrawable(R.drawable.live_diamond_icon_new)
        icon.setBounds(0, 0, 18.dp, 18.dp)
        span.setSpan(CenterAlignImageSpan(icon), index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding.tvMessage.text = span
    }

    override fun bindListener() {
        viewBinding.tvOk.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_DIAMOND_CNT = "diamond_cnt"

        fun show(diamond: Int, manager: FragmentManager): RechargeSuccessDialog {
            val dialog = RechargeSuccessDialog()
            dialog.diamondCnt = diamond
            dialog.showAllowingStateLoss(manager, "RechargeSuccessDialog")
            return dialog
        }
    }
}
