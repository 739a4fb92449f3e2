/*
 * A dialog fragment that shows a message passed to create() under the "msg" argument, with a
 * single button that dismisses it. Tapping outside does not close it.
 */
package com.dorbetia.live.widget.dialog.chargelimit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbetia.live.R
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment
import com.dorbetia.live.databinding.DialogChargeLimitConsumeBinding

class ConsumeChargeLimitDialog : BaseDialogFragment() {
    companion object {
        fun create(msg: String): ConsumeChargeLimitDialog {
            return ConsumeChargeLimitDialog()
                .apply {
                    arguments = Bundle().apply {
                        putString("msg", msg)
                    }
                }
        }
    }

    /**
     * The binding comes from calling the binding class's static inflate(LayoutInflater) by
     * reflection with the fragment's layoutInflater.
     */
    private val viewBinding: DialogChargeLimitConsumeBinding by FragmentViewBindingDelegate(this) {
        DialogChargeLimitConsumeBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogChargeLimitConsumeBinding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The root comes from the binding, so the inflater and container parameters go unused.
        return viewBinding.root
    }

    override fun getLayoutResId(): Int = R.layout.dialog_charge_limit_consume

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)

        // Without create(), arguments is null and the content text is set to null.
        val msg = arguments?.getString("msg")
        viewBinding.tvContent.text = msg
    }

    override fun bindListener() {
        // The confirm button only dismisses; it runs no other action.
        viewBinding.btSure.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
