package com.dorbetia.live.base.view.delegate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.http.ServerException

/**
 * What a view model shows on its screen: a spinner while it works, the message of a failed call.
 */
class UiDelegateImpl(val context: Context) : UiDelegate {
    private var loading: Dialog? = null

    fun showError(e: Throwable) {
        Toasty.showShort(if (e is ServerException) e.toastOrMessage else e.message)
    }

    fun showLoading() {
        if (context !is Activity || context.isFinishing || loading?.isShowing == true) return
        loading = Dialog(context).apply {
            setContentView(ProgressBar(context))
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    override fun show() = showLoading()

    /** The spinner, with a [message] that is not shown. */
    fun show(@Suppress("UNUSED_PARAMETER") message: String) = showLoading()

    override fun cancel() = hideLoading()
}
