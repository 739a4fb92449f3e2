package com.dorbetia.live.base.view.delegate

import android.content.Context
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.http.ServerException

/**
 * What a view model shows on its screen: the message of a failed call.
 */
class UiDelegateImpl(val context: Context) {
    fun showError(e: Throwable) {
        Toasty.showShort(if (e is ServerException) e.toastOrMessage else e.message)
    }
}
