/*
 * Shows a full-screen dialog fragment whose message comes from the "content" argument and whose OK
 * button dismisses it. The QR code section stays as laid out until a bitmap is posted to
 * qrCodeLiveData. The observer registered in observe then fills the image, sets the scan-to-pay
 * caption and makes the section visible.
 */
package com.dorbetia.live.widget.dialog.pay

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.live.lifecycle.DefaultObserver
import androidx.viewbinding.ViewBinding
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.screenWidth
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.databinding.DialogPayInstallTipBinding

class PayInstallTipDialog : FullScreenDialogFragment() {

    /**
     * Makes sure a Bundle exists, so arguments can be filled without a null check.
     */
    init {
        if (arguments == null) {
            arguments = Bundle()
        }
    }

    val qrCodeLiveData = MutableLiveData<Bitmap>()

    private val binding: DialogPayInstallTipBinding
        get() = mBinding as DialogPayInstallTipBinding

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return DialogPayInstallTipBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.root.layoutParams?.let {
            // Sets the width to three quarters of the screen width, dividing first, so 1080 / 4 *
            // 3 = 810.
            it.width = screenWidth / 4 * 3
        }
        // A missing "content" value shows as empty text.
        binding.tvContent.text = arguments?.getString("content") ?: ""
        binding.tvOk.text = getString(R.string.live_base_ok)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun bindListener() {
        binding.tvOk.setOnClickListener {
            dismiss()
        }
    }

    override fun observe() {
        qrCodeLiveData.observe(this, DefaultObserver<Bitmap> {
            binding.ivQrCode.setImageBitmap(it)
            binding.tvScanToPay.text = getString(R.string.live_pay_scan_qrcode_to_pay)
            binding.llQrCode.visibility = View.VISIBLE
        })
    }
}
