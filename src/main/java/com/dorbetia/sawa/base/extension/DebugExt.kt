package com.dorbetia.sawa.base.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dorbetia.base.dev.DevConstants

/** In debug builds a long press on the row shows what [text] gives (the row's data). */
fun View.debugLongClick(holder: RecyclerView.ViewHolder, text: () -> String) {
    if (!DevConstants.DEBUG) return
    setOnLongClickListener {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) ToastUtils.showShort(text())
        true
    }
}

/**
 * In debug builds a long press on the row shows what [current] gives and hands [text] to [onText]
 * (to try the row with another text).
 */
fun View.debugLongClick(holder: RecyclerView.ViewHolder, current: () -> CharSequence, text: String, onText: (String) -> Unit) {
    if (!DevConstants.DEBUG) return
    setOnLongClickListener {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            ToastUtils.showShort(current())
            onText(text)
        }
        true
    }
}
