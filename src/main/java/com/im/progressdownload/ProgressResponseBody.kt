/*
 * Wraps a response body so that reading it reports download percent to the listener stored under
 * the url in ProgressInterceptor.LISTENER_MAP. Type and length come from the wrapped body. The
 * counting source is built once, lazily, so every read shares one byte count.
 */
package com.im.progressdownload

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * A response body that, as it is read, tells the listener registered for [url] each new percent.
 */
class ProgressResponseBody(private val url: String, private val body: ResponseBody) : ResponseBody() {
    private val source: BufferedSource by lazy { ProgressSource(body.source()).buffer() }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source

    private inner class ProgressSource(delegate: okio.Source) : ForwardingSource(delegate) {
        private var read = 0L
        private var lastProgress = -1

        override fun read(sink: Buffer, byteCount: Long): Long {
            val n = super.read(sink, byteCount)
            val total = contentLength()
            // At end of stream, read is raised to at least the total, so a body that came up short
            // still ends at 100.
            if (n == -1L) read = total.coerceAtLeast(read) else read += n
            // With a known length, 512 of 2048 bytes gives 25. With an unknown length it reports 0
            // until the end, then 100. Only a changed percent is sent, so there is at most one
            // report per percent.
            val progress = if (total <= 0) (if (n == -1L) 100 else 0) else (read * 100 / total).toInt()
            if (progress != lastProgress) {
                lastProgress = progress
                ProgressInterceptor.LISTENER_MAP[url]?.onProgress(progress)
            }
            return n
        }
    }
}
