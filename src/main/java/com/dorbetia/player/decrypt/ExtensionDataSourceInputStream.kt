package com.dorbetia.player.decrypt

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.InputStream

/**
 * Reads a DataSource as an InputStream, opened at the data spec's position moved by an offset
 * (the encrypted file's header and group alignment).
 */
class ExtensionDataSourceInputStream(private val dataSource: DataSource, private val dataSpec: DataSpec) : InputStream() {
    private val single = ByteArray(1)

    /**
     * Opens the source at the spec's position plus [offset], to the source's end (the header and
     * the group's bytes before the position may come before the data); returns what the source
     * can give. The reader caps a bounded spec's length.
     */
    fun open(offset: Long): Long {
        val spec = dataSpec.buildUpon()
            .setPosition(dataSpec.position + offset)
            .setLength(C.LENGTH_UNSET.toLong())
            .build()
        return dataSource.open(spec)
    }

    override fun read(): Int = if (read(single, 0, 1) == -1) -1 else single[0].toInt() and 0xff

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len == 0) return 0
        val n = dataSource.read(b, off, len)
        return if (n == C.RESULT_END_OF_INPUT) -1 else n
    }

    override fun close() {
        dataSource.close()
    }
}
