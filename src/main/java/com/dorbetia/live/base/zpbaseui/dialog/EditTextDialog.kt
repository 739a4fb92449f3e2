package com.dorbetia.live.base.zpbaseui.dialog

import android.app.Activity
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** A dialog that edits one line of text (at most the given length) and hands it on when confirmed. */
class EditTextDialog(private val activity: Activity) {
    private var title = ""
    private var text = ""
    private var maxLength = Int.MAX_VALUE
    private var onConfirm: (String) -> Unit = {}

    fun title(title: String) = apply { this.title = title }

    fun editText(text: String, maxLength: Int) = apply {
        this.text = text
        this.maxLength = maxLength
    }

    fun onConfirm(block: (String) -> Unit) = apply { onConfirm = block }

    fun show(): AlertDialog {
        val edit = EditText(activity)
        edit.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        edit.setText(text)
        edit.setSelection(edit.text.length)
        return AlertDialog.Builder(activity).setTitle(title).setView(edit)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(edit.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
