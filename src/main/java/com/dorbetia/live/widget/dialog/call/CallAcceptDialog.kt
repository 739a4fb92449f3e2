/*
 * Shows a list dialog with a line describing the invitation and rows to accept or refuse it. Each
 * row passes callId to the callback set for it. create copies the call's fields onto a new
 * instance. initView starts a countdown of ttl milliseconds that closes the dialog when it
 * finishes, and onDestroyView cancels that countdown.
 */
package com.dorbetia.live.widget.dialog.call

import android.os.CountDownTimer
import com.dorbetia.live.push.dialog.SimpleListDialog
import com.dorbetia.resource.R

/** A call invitation of another streamer: accept or refuse before its ttl (ms) runs out. */
class CallAcceptDialog : SimpleListDialog() {
    var callId = 0
        private set
    private var ttl = 0
    private var name = ""
    private var title = ""
    private var type = ""
    private var onAccept: ((Int) -> Unit)? = null
    private var onCancel: ((Int) -> Unit)? = null
    private var timer: CountDownTimer? = null

    fun setOnAcceptCallback(action: (Int) -> Unit) {
        onAccept = action
    }

    fun setOnCancelCallback(action: (Int) -> Unit) {
        onCancel = action
    }

    override fun initView() {
        addRow("$title: $name ($type)")
        // Without a callback set, tapping the row invokes nothing here.
        addRow(getString(R.string.live_push_accept)) { onAccept?.invoke(callId) }
        addRow(getString(R.string.live_push_refuse)) { onCancel?.invoke(callId) }
        // ttl is in milliseconds, so 15000 closes the dialog after 15 s. The one-second ticks do
        // nothing, and a ttl of 0 or less finishes at once.
        timer = object : CountDownTimer(ttl.toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Using dismissAllowingStateLoss lets the timer close the dialog even after the
                // host has saved its state.
                dismissAllowingStateLoss()
            }
        }.start()
    }

    override fun onDestroyView() {
        // Cancelling here stops onFinish from dismissing a dialog whose view is gone.
        timer?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets the fields directly on the instance, so the dialog must come from create for
         * initView to see them.
         */
        fun create(
            ttl: Int, icon: String, callId: Int, name: String, isRandom: Boolean, title: String, type: String,
            extra: String?, isAudience: Boolean, headdress: String?, headdressExpireAt: Long,
        ) = CallAcceptDialog().also {
            it.ttl = ttl
            it.callId = callId
            it.name = name
            it.title = title
            it.type = type
        }
    }
}
