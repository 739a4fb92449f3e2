/*
 * Shows a dialog telling the user to complete real-name authentication, with the message passed in
 * through create's arguments. The auth button opens the auth center while the dialog stays up. The
 * dialog closes when the user cancels or when an RpAuthStatusEvent arrives on the default
 * EventBus. Registering in initView and unregistering in onDestroyView tie the subscription to the
 * view's lifetime.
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
import com.dorbetia.live.databinding.DialogChargeLimitRealnameBinding
import com.dorbetia.live.event.RpAuthStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RealNameChargeLimitDialog: BaseDialogFragment() {
    companion object {
        /**
         * Stores the message under msg, the same key initView reads.
         */
        fun create(msg: String): RealNameChargeLimitDialog {
            return RealNameChargeLimitDialog().apply {
                arguments = Bundle().apply {
                    putString("msg", msg)
                }
            }
        }
    }
    // Inflates the binding through its generated static inflate method
    private val viewBindingDelegate =
        FragmentViewBindingDelegate<DialogChargeLimitRealnameBinding>(this) {
            DialogChargeLimitRealnameBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as DialogChargeLimitRealnameBinding
        }
    private val viewBinding: DialogChargeLimitRealnameBinding by viewBindingDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_charge_limit_realname
    }

    override fun initView() {
        // Must be matched by the unregister in onDestroyView, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        dialog?.setCanceledOnTouchOutside(false)
        val msg = arguments?.getString("msg")
        viewBinding.tvContent.text = msg
    }

    override fun bindListener() {
        viewBinding.btAuth.setOnClickListener {
            // Leaves this dialog open; onRpAuthStatusChange closes it once an auth status event is
            // posted.
            LiveBridge.toAuthCenterActivity()
        }
        viewBinding.btCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()

    }

    /**
     * Dismisses on any auth status event without reading its contents. MAIN mode delivers on the
     * main thread, where the dismissal must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRpAuthStatusChange(rpAuthStatusEvent: RpAuthStatusEvent) {
        dismissAllowingStateLoss()

    }
}
