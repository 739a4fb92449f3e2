/*
 * Shows a centred message dialog on MaterialDialogLayoutBinding, set up by one of two show
 * factories that fill the fields and then show it. initView copies the title, text and labels into
 * the layout. It hides the title when empty, and hides the cancel area and its divider when no
 * cancel label was given. The negative area only closes the dialog.
 */
package com.dorbetia.live.base.design.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment2
import com.dorbetia.live.databinding.MaterialDialogLayoutBinding

/**
 * A centred notice: title, text and one button that runs the callback and closes it.
 */
class LiveCenterDialog : FullScreenDialogFragment2<MaterialDialogLayoutBinding>() {
    private var title: CharSequence = ""
    private var text: CharSequence = ""
    private var button: CharSequence = ""
    private var onButton: () -> Unit = {}
    private var cancel: CharSequence = ""
    /**
     * Only the second show sets this. When it is non-null it takes the positive click in place of
     * onButton.
     */
    private var onConfirm: ((LiveCenterDialog) -> Unit)? = null

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): MaterialDialogLayoutBinding =
        MaterialDialogLayoutBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.apply {
            tvTitle.text = title
            tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            tvContent.text = text
            tvPositive.text = button
            tvNegative.text = cancel
            layoutNegative.visibility = if (cancel.isEmpty()) View.GONE else View.VISIBLE
            // The divider copies the negative area's visibility, so no line is left beside a lone
            // positive button.
            viewVerticalLine.visibility = layoutNegative.visibility
            layoutSingleSelectGrid.visibility = View.GONE
        }
    }

    override fun bindListener() {
        binding.layoutPositive.setOnClickListener {
            // A confirm action given with a cancel button decides itself whether to close.
            onConfirm?.let { return@setOnClickListener it(this) }
            onButton()
            // Unlike plain dismiss, this still closes the dialog after the host has saved its
            // state, instead of throwing.
            dismissAllowingStateLoss()
        }
        binding.layoutNegative.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager, title: CharSequence, text: CharSequence, button: CharSequence, onButton: () -> Unit = {}): LiveCenterDialog =
            LiveCenterDialog().apply {
                this.title = title
                this.text = text
                this.button = button
                this.onButton = onButton
                // The fields are assigned before show, whose transaction runs later, so they are
                // in place when the view is built.
                show(fm, "LiveCenterDialog")
            }

        /** The form with a cancel button: [onConfirm] gets the dialog and closes it when it is done. */
        @JvmStatic
        fun show(
            fm: FragmentManager, title: CharSequence, text: CharSequence, button: CharSequence,
            onConfirm: (LiveCenterDialog) -> Unit, cancel: CharSequence,
        ): LiveCenterDialog = LiveCenterDialog().apply {
            this.title = title
            this.text = text
            this.button = button
            this.onConfirm = onConfirm
            this.cancel = cancel
            show(fm, "LiveCenterDialog")
        }
    }
}
