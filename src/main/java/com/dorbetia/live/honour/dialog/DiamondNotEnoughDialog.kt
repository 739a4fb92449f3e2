/*
 * Shows a non-cancelable full-screen prompt for a diamond shortfall, with an optional price row
 * and two actions: cancel or charge. Callers go through show(), which packs the diamond count and
 * a routing flag into the fragment arguments. onCreate reads the count back, initView uses it to
 * fill or hide the price row, and the charge click reads the flag at click time to choose between
 * routing to a page and opening BuyDialogKt. Both buttons close the dialog.
 */
package com.dorbetia.live.honour.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.databinding.DialogDiamondNotEnoughBinding
import com.dorbetia.live.widget.dialog.BuyDialogKt
import com.dorbetia.router.RouterHolder

class DiamondNotEnoughDialog : FullScreenDialogFragment() {
    /**
     * Assigned in onViewBinding; initView and bindListener read it, so they must run after that
     * call.
     */
    private lateinit var binding: DialogDiamondNotEnoughBinding
    /**
     * Stays 0 when arguments are missing, which initView treats the same as a zero price.
     */
    private var diamonds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            diamonds = getInt(KEY_DIAMONDS, 0)
        }
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        binding = DialogDiamondNotEnoughBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initView() {

        // For example, show(fm, 120) shows "120" in the price text, while show(fm) leaves 0 and
        // hides the whole buy row.
        if (diamonds > 0) {
            binding.tvPrice.text = "$diamonds"
        } else {
            binding.layoutDiamondBuy.visibility = View.GONE
        }

        // Forces left-to-right order for the buy row only when MultiLanguage.isZh() is true;
        // otherwise the row keeps its inherited direction.
        if (MultiLanguage.isZh()) {
            binding.layoutDiamondBuy.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    override fun bindListener() {
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvCharge.setOnClickListener {
            // Missing arguments compare as not equal to true, so the charge falls back to the buy
            // dialog.
            if (arguments?.getBoolean(KEY_TO_FULLSCREEN_CHARGE, false) == true) {
                RouterHolder.routeToPage("/LiveBuy")
            } else {
                // The buy dialog is shown through this fragment's manager before this dialog
                // dismisses itself.
                BuyDialogKt()
                        .from("购买-余额不足")
                        .showAllowingStateLoss(fragmentManager, "BuyDialogKt")
            }
            dismissAllowingStateLoss()
        }
        setOnOutsideClickListener {
        }
    }
    companion object {
        private const val TAG = "DiamondNotEnoughDialog"
        private const val KEY_DIAMONDS = "key_diamonds"
        private const val KEY_TO_FULLSCREEN_CHARGE = "key_to_fullscreen_charge"
        fun show(fm: FragmentManager, diamonds: Int = 0, toFullscreenCharge: Boolean = false) {
            DiamondNotEnoughDialog().apply {
                // With isCancelable false, back presses and outside touches don't cancel the
                // dialog, so it closes through its buttons.
                isCancelable = false
                arguments = Bundle().apply {
                    putInt(KEY_DIAMONDS, diamonds)
                    putBoolean(KEY_TO_FULLSCREEN_CHARGE, toFullscreenCharge)
                }
            }.showAllowingStateLoss(fm, TAG)
        }
    }
}
