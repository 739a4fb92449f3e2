package com.dorbetia.live.push.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment

/**
 * A dialog of the go-live screen that lists rows of text, each with its own click: the panels of
 * the streamer's room build on it.
 */
abstract class SimpleListDialog : BaseDialogFragment() {
    protected lateinit var list: LinearLayout
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; setPadding(24, 24, 24, 24) }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    /** A row of [text]; a click runs [onClick] (none: a title row). */
    protected fun addRow(text: CharSequence, onClick: (() -> Unit)? = null): TextView =
        TextView(requireContext()).apply {
            this.text = text
            setPadding(16, 20, 16, 20)
            textSize = 16f
            onClick?.let { c -> setOnClickListener { c() } }
            list.addView(this)
        }

    protected fun clearRows() = list.removeAllViews()
}
