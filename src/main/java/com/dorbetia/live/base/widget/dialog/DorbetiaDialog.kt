package com.dorbetia.live.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.dorbetia.live.databinding.MaterialDialogLayoutBinding

/**
 * The app's two-button dialog: title, content and the positive and negative buttons that
 * [builder] holds; a button runs its callback, then closes the dialog.
 */
class DorbetiaDialog(val builder: Builder) : Dialog(builder.context) {

    class Builder(
        val context: Context,
        var title: CharSequence = "",
        var content: CharSequence = "",
        var positiveText: CharSequence = "",
        var negativeText: CharSequence = "",
        onPositive: ((DorbetiaDialog, DialogAction) -> Unit)? = null,
        onNegative: ((DorbetiaDialog, DialogAction) -> Unit)? = null,
    ) {
        var onPositive2: ((DorbetiaDialog, DialogAction) -> Unit)? = onPositive
        var onNegative2: ((DorbetiaDialog, DialogAction) -> Unit)? = onNegative
        /** The gravity of the content text; 0 leaves the layout's own. */
        var contentGravity: Int = 0

        /**
         * The form with a line under the content ([subContent], none when null), a callback for
         * the positive button and the content's gravity.
         */
        constructor(
            context: Context,
            title: CharSequence,
            content: CharSequence,
            subContent: CharSequence?,
            positiveText: CharSequence,
            negativeText: CharSequence = "",
            callback: SingleButtonCallback? = null,
            contentGravity: Int = 0,
        ) : this(context, title, if (subContent == null) content else "$content\n$subContent", positiveText, negativeText,
            callback?.let { c -> { dialog, which -> c.onClick(dialog, which) } }) {
            this.contentGravity = contentGravity
        }

        fun build(): DorbetiaDialog = DorbetiaDialog(this)

        fun show(): DorbetiaDialog = build().also { it.show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MaterialDialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.apply {
            tvTitle.text = builder.title
            tvTitle.visibility = if (builder.title.isEmpty()) View.GONE else View.VISIBLE
            viewGap.visibility = if (builder.title.isEmpty() || builder.content.isEmpty()) View.GONE else View.VISIBLE
            tvContent.text = builder.content
            tvContent.visibility = if (builder.content.isEmpty()) View.GONE else View.VISIBLE
            if (builder.contentGravity != 0) tvContent.gravity = builder.contentGravity
            layoutSingleSelectGrid.visibility = View.GONE
            tvPositive.text = builder.positiveText
            layoutPositive.visibility = if (builder.positiveText.isEmpty()) View.GONE else View.VISIBLE
            tvNegative.text = builder.negativeText
            layoutNegative.visibility = if (builder.negativeText.isEmpty()) View.GONE else View.VISIBLE
            viewVerticalLine.visibility =
                if (builder.positiveText.isEmpty() || builder.negativeText.isEmpty()) View.GONE else View.VISIBLE
            layoutPositive.setOnClickListener {
                builder.onPositive2?.invoke(this@DorbetiaDialog, DialogAction.POSITIVE)
                dismiss()
            }
            layoutNegative.setOnClickListener {
                builder.onNegative2?.invoke(this@DorbetiaDialog, DialogAction.NEGATIVE)
                dismiss()
            }
        }
    }

    /** A button's callback. */
    interface SingleButtonCallback {
        fun onClick(dialog: DorbetiaDialog, which: DialogAction)
    }

    companion object {
        /** Shows a dialog with [content], a confirm and a cancel button. */
        @JvmStatic
        fun show(
            context: Context,
            content: CharSequence,
            confirm: CharSequence,
            confirmClickListener: (DorbetiaDialog, DialogAction) -> Unit,
            cancel: CharSequence,
            cancelClickListener: (DorbetiaDialog, DialogAction) -> Unit,
        ): DorbetiaDialog = Builder(context, title = "", content = content, positiveText = confirm, negativeText = cancel, onPositive = confirmClickListener, onNegative = cancelClickListener).show()
    }
}
