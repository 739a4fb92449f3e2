package com.dorbetia.live.base.view.delegate

/**
 * How a view model shows that a request is running and that it ended.
 */
interface UiDelegate {
    fun show()
    fun cancel()
}
