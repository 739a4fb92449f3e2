/*
 * Turns upstream bytes into output in blocks of up to 512 bytes: proxyRead fills ibuffer and, when
 * the shared header info allows, passes each byte with its index in an 8-byte group and an earlier
 * byte of that group to EncryptHelper.decrypt, writing into obuffer. read, skip and available
 * serve only from obuffer and refill it when it is drained. open must come first: from position 0
 * it reads the header and stores it on the wrapper, and from any other position it moves the
 * upstream start past the header and back to a group boundary, caching the bytes it steps over.
 */
package com.dorbetia.player.decrypt

import com.dorbetia.library.encrypt.EncryptHeaderInfo
import com.dorbetia.library.encrypt.EncryptHelper
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.FilterInputStream
import java.io.IOException

class DecryptInputStream(
    val input: ExtensionDataSourceInputStream,
    val dataSource: DataSourceWrapper
) : FilterInputStream(input) {

    companion object {
        private const val BUFFER_SIZE = 512
    }

    private val ibuffer = ByteArray(BUFFER_SIZE)
    private val obuffer = ByteArray(BUFFER_SIZE)
    /**
     * 8 个字节为一组，恰好是一个int long
     */
    private val byteCache = ByteArray(8)
    /**
     * Parallel to byteCache: slot position % 8 holds the absolute position of the byte cached
     * there, so a lookup can tell which group that byte belongs to.
     */
    private val indexCache = LongArray(8)
    private var ostart = 0
    /**
     * Unread output is obuffer from ostart up to ofinish.
     */
    private var ofinish = 0 // offset in obuffer
    private var closed = false
    private var done = false
    /**
     * Counts upstream bytes since open, not counting what readHeader consumed; the 8-byte grouping
     * is measured from it.
     */
    private var totalBytesRead: Long = 0

    @Throws(IOException::class)
    private fun getMoreData(): Int {
        // Once upstream has ended, refills report end without reading again.
        if (done) return -1
        ostart = 0
        ofinish = 0
        ofinish = proxyRead()
        return ofinish
    }

    @Throws(IOException::class)
    override fun read(): Int {
        if (ostart >= ofinish) {
            // we loop for new data as the spec says we are blocking
            var i = 0
            // An upstream read of zero bytes yields 0, so refilling repeats until data or end
            // arrives.
            while (i == 0) {
                i = getMoreData()
            }
            if (i == -1) {
                return -1
            }
        }
        return obuffer[ostart++].toInt() and 0xff
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray?): Int {
        if (b == null) {
            return 0
        }
        return read(b, 0, b.size)
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        if (b == null) {
            return 0
        }
        if (ostart >= ofinish) {
            // we loop for new data as the spec says we are blocking
            var i = 0
            while (i == 0) {
                i = getMoreData()
            }
            if (i == -1) {
                return -1
            }
        }
        if (len <= 0) {
            return 0
        }
        var available = ofinish - ostart
        if (len < available) {
            available = len
        }
        System.arraycopy(obuffer, ostart, b, off, available)
        ostart = ostart + available
        return available
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        // Skips only within buffered output and never reads upstream; with nothing buffered, or a
        // negative n, it returns 0.
        var n = n
        val available = ofinish - ostart
        if (n > available) {
            n = available.toLong()
        }
        if (n < 0) {
            return 0
        }
        ostart = (ostart + n).toInt()
        return n
    }

    @Throws(IOException::class)
    override fun available(): Int {
        return ofinish - ostart
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        closed = true
        input.close()
        ostart = 0
        ofinish = ostart
    }

    @Throws(IOException::class)
    fun open(dataSpec: DataSpec): Long {
        var realPosition = dataSpec.position
        var cacheRemove = 0
        // 如果不是从0位置开始读取，并且允许解密，则需要缓存加密头和对齐偏移的数据
        if (dataSpec.position != 0L && canDecrypt()) {
            // Example with a 16-byte header: position 21 gives 37, cacheRemove is 5, and the start
            // becomes 32, a group boundary.
            realPosition += dataSource.encryptHeaderInfo?.headerLengthInBytes ?: 0
            // 在原始文件取数据之前，提前读取若干已消耗字节，记录到 cache，使解密位置能够对齐
            cacheRemove = (dataSpec.position % 8).toInt()
            realPosition -= cacheRemove.toLong()
        }
        // The shift relative to the spec position is passed, 11 in the example above.
        val re: Long = input.open(realPosition - dataSpec.position)
        if (dataSpec.position != 0L) {
            // These cacheRemove bytes before the requested position are never output; they only
            // fill the caches so the first partial group can find its leading byte.
            var left = cacheRemove
            while (left > 0) {
                val tmp = ByteArray(left)
                val length = input.read(tmp)
                if (length == -1) {
                    break
                }
                if (length > 0) {
                    var i = 0
                    while (i < length) {
                        val index = (totalBytesRead % 8).toInt()
                        indexCache[index] = totalBytesRead
                        byteCache[index] = tmp[i]
                        totalBytesRead++
                        i += 1
                    }
                    left -= length
                }
            }
        } else { // 0 开始，拿 header
            // Bytes returned beside the header go into obuffer without decryption and are served
            // before any block from proxyRead.
            val first: Pair<*, *> = EncryptHelper.readHeader(input, false)
            dataSource.encryptHeaderInfo = first.first as EncryptHeaderInfo?
            val second = first.second as ByteArray?
            if (second != null) {
                for (b in second) {
                    obuffer[ofinish++] = b
                }
            }
        }
        return re
    }

    private fun canDecrypt(): Boolean {
        // Null until an open from 0 on the same wrapper has read the header.
        return dataSource.encryptHeaderInfo != null && dataSource.encryptHeaderInfo!!.canDecrypt()
    }

    @Throws(IOException::class)
    private fun proxyRead(): Int {
        val read = input.read(ibuffer)
        if (read == -1) {
            done = true
            return -1
        }
        val canDecrypt = canDecrypt()
        if (canDecrypt) {
            for (i in 0 until read) {
                val absolutePos = i + totalBytesRead
                // 把当前字节当作一个周期的第 index 位
                val index = (absolutePos % 8).toInt()
                // preIndex points at the group's index-0 byte in ibuffer: with totalBytesRead 0
                // and i 10, index is 2 and pre is ibuffer[8]; a byte at index 0 is paired with
                // itself.
                val preIndex = i - index
                val pre: Byte
                if (preIndex < 0) {
                    // 前面的数字取负了，不在本组内，说明本组的开头不在读取范围内
                    // 如果 cache 有东西，从这里取前一个数字
                    val temp = if (totalBytesRead % 8 == 0L) -1 else
                        indexCache.indexOf(totalBytesRead - totalBytesRead % 8)
                    pre = if (temp == -1) {
                        0
                    } else {
                        byteCache[temp]
                    }
                } else {
                    pre = ibuffer[preIndex]
                }
                // Input bytes, not decrypted ones, are cached, so pre comes from input data or is
                // 0.
                indexCache[index] = absolutePos
                byteCache[index] = ibuffer[i]
                obuffer[i] = EncryptHelper.decrypt(ibuffer[i], pre, index)
            }
        } else {
            for (i in 0 until read) {
                obuffer[i] = ibuffer[i]
            }
        }
        // Advanced only after the loop, so every byte in this block used the block's starting
        // count.
        totalBytesRead += read.toLong()
        return read
    }
}
