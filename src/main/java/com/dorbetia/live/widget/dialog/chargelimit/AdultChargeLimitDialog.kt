/*
 * A dialog fragment that shows a message handed to create() in its arguments under "msg", with one
 * button that calls LiveBridge.toAuthCenterActivity() and one that dismisses. Tapping outside does
 * not close it, so those two buttons are the way out.
 */
package com.dorbetia.live.widget.dialog.chargelimit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment
import com.dorbetia.live.databinding.DialogChargeLimitAdultBinding

class AdultChargeLimitDialog : BaseDialogFragment() {
    companion object {
        fun create(msg: String): AdultChargeLimitDialog {
            return AdultChargeLimitDialog()
                .apply {
                    arguments = Bundle().apply {
                        putString("msg", msg)
                    }
                }
        }
    }

    /**
     * Builds the binding by reflectively calling the binding class's static
     * inflate(LayoutInflater) with the fragment's layoutInflater.
     */
    private val viewBinding: DialogChargeLimitAdultBinding by FragmentViewBindingDelegate(this) {
        DialogChargeLimitAdultBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogChargeLimitAdultBinding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view comes from the binding, so inflater and container go unused here.
        return viewBinding.root
    }

    override fun getLayoutResId(): Int = R.layout.dialog_charge_limit_adult

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)

        // If the fragment was made without create(), arguments is null and the text is set to
        // null.
        val msg = arguments?.getString("msg")
        viewBinding.tvContent.text = msg
    }

    override fun bindListener() {
        // This button leaves the dialog showing after calling LiveBridge.
        viewBinding.btModify.setOnClickListener {
            LiveBridge.toAuthCenterActivity()
        }
        viewBinding.btCancel.setOnClickListener {
            // Allowing state loss lets the dismiss go through even after the fragment's state has
            // been saved.
            dismissAllowingStateLoss()
        }
    }
}
