package com.dorbetia.library.encrypt

import java.io.InputStream

/**
 * The header of a file in the app's encrypted media format: "ZPEN", the format version, the
 * header's length in bytes, then padding up to that length.
 */
class EncryptHeaderInfo(val version: Int, val headerLengthInBytes: Int) {
    fun canDecrypt(): Boolean = version == EncryptHelper.VERSION
}

/**
 * The app's encrypted media format. After the header, the data is cut in groups of 8 bytes; the
 * first byte of a group is masked with the key's first byte, each other byte with the group's
 * first (encrypted) byte and the key's byte at its index in the group.
 */
object EncryptHelper {
    const val VERSION = 1
    private val MAGIC = byteArrayOf('Z'.code.toByte(), 'P'.code.toByte(), 'E'.code.toByte(), 'N'.code.toByte())
    private const val FIXED_HEADER = 6
    private val KEY = byteArrayOf(0x5A, 0x17, 0x33, 0x6C, 0x21, 0x48, 0x0F, 0x72)

    /**
     * Reads the header at the start of the input. An encrypted file gives its header info and
     * null, the input left at the data; any other gives null and the bytes read, which are the
     * file's own first bytes.
     */
    fun readHeader(input: InputStream, closeInput: Boolean): Pair<EncryptHeaderInfo?, ByteArray?> {
        try {
            val head = ByteArray(FIXED_HEADER)
            var read = 0
            while (read < FIXED_HEADER) {
                val n = input.read(head, read, FIXED_HEADER - read)
                if (n == -1) break
                read += n
            }
            if (read < FIXED_HEADER || !head.copyOfRange(0, MAGIC.size).contentEquals(MAGIC)) {
                return null to head.copyOf(read)
            }
            val length = head[5].toInt() and 0xff
            var skip = length - FIXED_HEADER
            while (skip > 0) {
                if (input.read() == -1) break
                skip--
            }
            return EncryptHeaderInfo(head[4].toInt() and 0xff, length) to null
        } finally {
            if (closeInput) input.close()
        }
    }

    /** The plain byte of an encrypted one at [index] (0..7) of its group, whose first encrypted byte is [pre]. */
    fun decrypt(b: Byte, pre: Byte, index: Int): Byte {
        val mask = if (index == 0) KEY[0].toInt() else (pre.toInt() xor KEY[index].toInt())
        return (b.toInt() xor mask).toByte()
    }
}
