/*
 * Shows a dialog that asks the user to verify a phone number by SMS code, with a message and a
 * numeric code passed in through the arguments that create builds. Tapping the send button starts
 * a 60-second countdown on the button and asks ChargeLimitViewModel to send a code. Typing a sixth
 * code character submits the phone and code through the view model's checkPhone. The view model's
 * two LiveData results feed back into the view: a failed send resets the countdown, a successful
 * check dismisses the dialog, and a failed check clears the code field. countDown, updateCodeView
 * and onDestroyView share the countdown subscription.
 */
package com.dorbetia.live.widget.dialog.chargelimit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.R
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment
import com.dorbetia.live.databinding.DialogChargeLimitConsumeHalfBinding
import com.dorbetia.live.viewmodel.ChargeLimitViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ConsumeHalfChargeLimitDialog: BaseDialogFragment() {
    companion object {
        const val KEY_CODE = "code"
        const val KEY_MSG = "msg"

        /**
         * Builds the dialog with its arguments, and initView reads them back under the same keys.
         * The code value later decides which variant is sent to checkPhone.
         */
        fun create(code: Int, msg: String): ConsumeHalfChargeLimitDialog {
            return ConsumeHalfChargeLimitDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_MSG, msg)
                    putInt(KEY_CODE, code)
                }
            }
        }
    }

    /**
     * Holds the running countdown. Null or disposed means no countdown is active, which lets
     * countDown start a new one.
     */
    private var countDownDisposable: Disposable? = null
    private val chargeLimitViewModel by lazy {
        ViewModelProvider(this).get(ChargeLimitViewModel::class.java)
    }

    /**
     * Selects the variant passed to checkPhone: 2031 sends 5, and any other value sends 6.
     */
    private var type = 2031

    // Inflates the binding through its generated static inflate method
    private val viewBindingDelegate =
        FragmentViewBindingDelegate<DialogChargeLimitConsumeHalfBinding>(this) {
            DialogChargeLimitConsumeHalfBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as DialogChargeLimitConsumeHalfBinding
        }
    private val viewBinding: DialogChargeLimitConsumeHalfBinding by viewBindingDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        // The countdown ends with the view it draws on.
        countDownDisposable?.dispose()
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_charge_limit_consume_half
    }

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)
        // Falls back to 2031 only when the arguments bundle is absent. Bundle.getInt returns 0 for
        // a missing key, so a bundle without a code gives type 0 and the second variant.
        this.type = arguments?.getInt(KEY_CODE) ?: 2031
        val msg = arguments?.getString(KEY_MSG)
        viewBinding.tvContent.text = msg
        // Prefills the number stored under authPhone and colors the send button to match it.
        val authPhone = MMKVUtils.getInstance().getString("authPhone")
        authPhone?.let {
            viewBinding.etPhone.setText(it)
            viewBinding.btSendCode.setBackgroundResource(if (checkPhone()) R.drawable.shape_consume_half_code_bt_enable else R.drawable.shape_consume_half_code_bt_disable)
        }
    }

    override fun bindListener() {
        viewBinding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        viewBinding.btSendCode.setOnClickListener {
            // Starts the countdown before the request so the button locks at once. If the send
            // fails, the sendCodeLiveData observer resets it.
            if (!checkPhone()) return@setOnClickListener
            countDown()
            val phone = viewBinding.etPhone.text.toString().trim()
            chargeLimitViewModel.sendCode(phone)
        }
        viewBinding.etPhone.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewBinding.btSendCode.setBackgroundResource(if (checkPhone()) R.drawable.shape_consume_half_code_bt_enable else R.drawable.shape_consume_half_code_bt_disable)
            }
        })
        viewBinding.etCode.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Submits as soon as the trimmed code is exactly six characters, so there is no
            // confirm button. Clearing the field after a failed check fires this again with an
            // empty code, which sends nothing.
            override fun afterTextChanged(s: Editable?) {
                if (checkCode()) {
                    if (!checkPhone()) {
                        Toasty.showShort("请输入正确的手机号")
                        return
                    }
                    val phone = viewBinding.etPhone.text.toString().trim()
                    val code = viewBinding.etCode.text.toString().trim()
                    if(type == 2031) {
                        chargeLimitViewModel.checkPhone(phone, code, 5)
                    } else {
                        chargeLimitViewModel.checkPhone(phone, code, 6)
                    }
                }
            }
        })
    }

    override fun observe() {
        super.observe()
        // Only a failed send is handled: updateCodeView(0) stops the countdown and re-enables the
        // button so the user can retry.
        chargeLimitViewModel.sendCodeLiveData.observe(this, DefaultObserver<Boolean> {
            if (it.not()) {
                updateCodeView(0)
            }
        })
        // On success, shows a toast and closes the dialog. On failure, empties the code field so
        // the next six typed characters resubmit.
        chargeLimitViewModel.checkPhoneLiveData.observe(this, DefaultObserver<Boolean> {
            if (it) {
                toast(R.string.live_charge_limit_toast_auth_success)
                dismissAllowingStateLoss()
            } else {
                viewBinding.etCode.setText("")
            }
        })
    }

    /**
     * Counts characters only, so any 11 characters after trimming pass, whether they are digits or
     * not.
     */
    private fun checkPhone(): Boolean {
        val phone = viewBinding.etPhone.text.toString().trim()
        return phone.length == 11
    }

    private fun checkCode(): Boolean {
        val code = viewBinding.etCode.text.toString().trim()
        return code.length == 6
    }

    /**
     * Draws the countdown state. A time of 0 stops the timer and restores the enabled button with
     * its original label. Any other value disables the button and shows the seconds left, for
     * example 42 shows 42S.
     */
    private fun updateCodeView(time: Long) {
        if (time == 0L) {
            countDownDisposable?.dispose()
            viewBinding.btSendCode.setBackgroundResource(R.drawable.shape_consume_half_code_bt_enable)
            viewBinding.btSendCode.text = "获取验证码"
            viewBinding.btSendCode.isEnabled = true
        } else {
            viewBinding.btSendCode.setBackgroundResource(R.drawable.shape_consume_half_code_bt_disable)
            viewBinding.btSendCode.text = "${time}S"
            viewBinding.btSendCode.isEnabled = false
        }
    }

    private fun countDown() {
        // Starts a timer only when none is running, so repeated taps cannot stack countdowns.
        if (countDownDisposable == null || countDownDisposable?.isDisposed == true) {
            countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // interval emits 0 at once and then once a second, so the button shows 60S
                    // immediately and 59S a second later. At tick 60 the value reaches 0, which
                    // disposes this subscription and resets the button.
                    updateCodeView(60 - it)
                }
        }
    }

}
