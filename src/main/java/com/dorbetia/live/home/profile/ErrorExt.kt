package com.dorbetia.live.home.profile

import android.content.Context
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.toast

/** Shows a failed call's message as a toast: the server's toast for a refused call. */
fun Throwable.show(@Suppress("UNUSED_PARAMETER") context: Context) {
    ((this as? ServerException)?.toastOrMessage ?: message).toast()
}
