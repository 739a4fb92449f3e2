/*
 * Wraps an ExoPlayer DataSource so that every read goes through a DecryptInputStream built over
 * the upstream at open, while URI, response headers, transfer listeners and close go straight to
 * the upstream. encryptHeaderInfo is shared with that stream: an open at position 0 stores it, and
 * an open at any other position reads it to decide whether to shift and decrypt. Seeking opens
 * therefore decrypt only after this instance has been opened from 0, and read must follow open.
 */
package com.dorbetia.player.decrypt

import android.net.Uri
import com.dorbetia.library.encrypt.EncryptHeaderInfo
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Assertions
import java.io.IOException

class DataSourceWrapper constructor(private val upstream: DataSource) : DataSource {
    private var decryInputStream: DecryptInputStream? = null
    internal var encryptHeaderInfo: EncryptHeaderInfo? = null
    /** What a bounded open has left to read; C.LENGTH_UNSET for an open to the end. */
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // Each open builds a new stream, so buffers and byte counts restart, while the header info
        // kept on this wrapper carries over.
        val stream = DecryptInputStream(ExtensionDataSourceInputStream(upstream, dataSpec), this)
        decryInputStream = stream
        bytesRemaining = dataSpec.length
        val opened = stream.open(dataSpec)
        // A bounded spec reports its own length; an unbounded one reports what the stream's open
        // returned.
        return if (bytesRemaining == C.LENGTH_UNSET.toLong()) opened else bytesRemaining
    }

    override fun getUri(): Uri? {
        return upstream.uri
    }

    @Throws(IOException::class)
    override fun close() {
        upstream.close()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var readLength = readLength
        Assertions.checkNotNull(decryInputStream)
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // With 100 bytes left and a 512-byte request, at most 100 bytes are read.
        if (bytesRemaining > 0) readLength = minOf(readLength.toLong(), bytesRemaining).toInt()
        readLength = decryInputStream!!.read(buffer, offset, readLength)
        if (readLength > 0 && bytesRemaining > 0) bytesRemaining -= readLength
        return if (readLength < 0) C.RESULT_END_OF_INPUT else readLength
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return upstream.responseHeaders
    }

    companion object {
        fun createDataSource(originFactory: DataSource.Factory): DataSource {
            val source = originFactory.createDataSource()
            return DataSourceWrapper(source)
        }

        fun createDataSource(dataSource: DataSource): DataSource {
            return DataSourceWrapper(dataSource)
        }
    }
}
