/*
 * Builds a confirm dialog. The builder stores a view-setup block and a click listener, then create
 * inflates the layout, runs the block on the found views and wires the buttons.
 */
package com.lorrelix.social.xjfad.widgets

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorrelix.social.xjfad.R

/** A confirm dialog; the click listener gets 1 for confirm and 2 for cancel. */
class ConfirmDialog private constructor(activity: Activity) : Dialog(activity) {
    class Views(root: View) {
        /**
         * Each view must exist in the layout, or the !! throws when the dialog is created.
         */
        val title: TextView = root.findViewById(R.id.confirm_title)!!
        val explain: TextView = root.findViewById(R.id.confirm_explain)!!
        val close: View = root.findViewById(R.id.confirm_close)!!
        val confirm: TextView = root.findViewById(R.id.confirm_ok)!!
        val cancel: TextView = root.findViewById(R.id.confirm_cancel)!!
    }

    class Builder(private val activity: Activity) {
        private var config: (Views) -> Unit = {}
        private var listener: (DialogInterface, Int) -> Unit = { _, _ -> }

        fun config(block: (Views) -> Unit) = apply { config = block }

        fun setClickListener(l: (DialogInterface, Int) -> Unit) = apply { listener = l }

        fun create(): ConfirmDialog = ConfirmDialog(activity).apply {
            val root = LayoutInflater.from(activity).inflate(R.layout.social_dialog_confirm, null)
            setContentView(root)
            val views = Views(root)
            // config runs before the clicks are wired, so it can set texts but any click listener
            // it sets on confirm or cancel gets replaced.
            config(views)
            // Confirm and cancel only call the listener, which must dismiss the dialog itself.
            views.confirm.setOnClickListener { listener(this, 1) }
            views.cancel.setOnClickListener { listener(this, 2) }
            // Close dismisses the dialog without calling the listener.
            views.close.setOnClickListener { dismiss() }
        }
    }
}
