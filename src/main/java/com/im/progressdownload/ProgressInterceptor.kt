/*
 * Wraps each HTTP response body in a ProgressResponseBody built from the request URL and that
 * body. The companion keeps one shared URL-to-listener map that callers fill with addListener and
 * clear with removeListener.
 */
package com.im.progressdownload

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ProgressInterceptor : Interceptor {
    companion object {
        val LISTENER_MAP: MutableMap<String, ProgressListener> = HashMap()
        fun addListener(url: String, listener: ProgressListener) {
            LISTENER_MAP.put(url, listener)
        }

        fun removeListener(url: String?) {
            LISTENER_MAP.remove(url)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)

        val url = request.url.toString()
        return response.newBuilder().body(ProgressResponseBody(url, response.body!!)).build()
    }
}
