package com.dorbetia.live.base.view.delegate

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Shows a request on a pull-to-refresh layout's spinner.
 */
class PullRefreshUiDelegateImpl(private val layout: SwipeRefreshLayout) : UiDelegate {
    override fun show() {
        layout.isRefreshing = true
    }

    override fun cancel() {
        layout.isRefreshing = false
    }
}
