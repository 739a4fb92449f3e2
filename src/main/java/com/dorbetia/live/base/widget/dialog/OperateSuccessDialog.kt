package com.dorbetia.live.base.widget.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

/** Tells that an operation went through: a title, a text and one button, which runs onOK. */
class OperateSuccessDialog : AppCompatDialogFragment() {
    private var builder: Builder? = null

    class Builder(val onOK: () -> Unit, val title: String, val desc: String, val confirmTxt: String) {
        fun build() = OperateSuccessDialog().also { it.builder = this }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(b.title)
            .setMessage(b.desc)
            .setPositiveButton(b.confirmTxt) { _, _ -> b.onOK() }
            .create()
    }
}
