/*
 * Checks that DataSourceWrapper.createDataSource, wrapped around ExoPlayer's FileDataSource, gives
 * back the plain bytes of a file in the app's encrypted format. It covers reads of the whole file,
 * reads from an offset and bounded ranges, and a file without that header must pass through
 * unchanged. encryptedFile builds the input from the fixed key and the 3000-byte plain pattern,
 * and readAll drains an opened source. Each test opens, reads and closes in that order, reusing
 * one source across several opens.
 */
package com.dorbetia.player.decrypt

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DecryptTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * Eight bytes, one per position in an 8-byte group; key[i] masks byte i of every group.
     */
    private val key = byteArrayOf(0x5A, 0x17, 0x33, 0x6C, 0x21, 0x48, 0x0F, 0x72)
    /**
     * A fixed pattern, so index 13 holds 13*7 + 13/13 = 92; 3000 bytes are exactly 375 groups of
     * 8.
     */
    private val plain = ByteArray(3000) { (it * 7 + it / 13).toByte() }

    /** A file in the app's format, made as its writer would: header, then the 8-byte groups. */
    private fun encryptedFile(headerLength: Int = 10): File {
        val out = ByteArrayOutputStream()
        // Six fixed bytes (the four letters, the byte 1 and the header length itself), then zero
        // padding up to headerLength; a headerLength below 6 asks for a negative array size and
        // throws.
        out.write(byteArrayOf('Z'.code.toByte(), 'P'.code.toByte(), 'E'.code.toByte(), 'N'.code.toByte(), 1, headerLength.toByte()) + ByteArray(headerLength - 6))
        // Holds the encrypted first byte of the current group; every later byte in that group is
        // masked with it as well as with its own key byte.
        var first: Byte = 0
        plain.forEachIndexed { pos, b ->
            val index = pos % 8
            val e = if (index == 0) (b.toInt() xor key[0].toInt()).toByte().also { first = it }
            else (b.toInt() xor first.toInt() xor key[index].toInt()).toByte()
            out.write(e.toInt())
        }
        // The name carries headerLength because TemporaryFolder.newFile throws when the file
        // already exists.
        return folder.newFile("media$headerLength.enc").apply { writeBytes(out.toByteArray()) }
    }

    private fun readAll(source: com.google.android.exoplayer2.upstream.DataSource): ByteArray {
        val out = ByteArrayOutputStream()
        // 777 is not a multiple of 8, so successive reads start and end inside groups.
        val buffer = ByteArray(777)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(buffer, 0, n)
        }
        return out.toByteArray()
    }

    @Test
    fun encryptedFilePlaysBackAsItsPlainBytesFromTheStartAndFromAPosition() {
        val uri = Uri.fromFile(encryptedFile())
        val source = DataSourceWrapper.createDataSource(FileDataSource())
        source.open(DataSpec(uri))
        assertArrayEquals(plain, readAll(source))
        source.close()
        // Position 8 starts a group, while 1003 lies 3 bytes into the group starting at 1000, so
        // decoding it depends on the encrypted byte at 1000, before the requested position.
        for (position in listOf(8L, 1003L)) {
            source.open(DataSpec.Builder().setUri(uri).setPosition(position).build())
            assertArrayEquals(plain.copyOfRange(position.toInt(), plain.size), readAll(source))
            source.close()
        }
    }

    @Test
    fun aBoundedOpenReadsJustTheBytesAskedFor() {
        val uri = Uri.fromFile(encryptedFile())
        val source = DataSourceWrapper.createDataSource(FileDataSource())
        for (position in listOf(0L, 100L)) {
            // open must report exactly the 50 bytes asked for; position 100 is 4 bytes into a
            // group.
            assertEquals(50L, source.open(DataSpec.Builder().setUri(uri).setPosition(position).setLength(50).build()))
            assertArrayEquals(plain.copyOfRange(position.toInt(), position.toInt() + 50), readAll(source))
            source.close()
        }
    }

    @Test
    fun aBoundedOpenAlignedByTheHeaderReadsAllItsBytes() {
        // With a 6-byte header, positions 6 past a group start open the file right at them.
        val uri = Uri.fromFile(encryptedFile(headerLength = 6))
        val source = DataSourceWrapper.createDataSource(FileDataSource())
        // Pairs are (position, length), so (14, 40) must read plain[14 until 54].
        for ((position, length) in listOf(0L to 8, 14L to 40, 86L to 100)) {
            source.open(DataSpec.Builder().setUri(uri).setPosition(position).setLength(length.toLong()).build())
            assertArrayEquals(plain.copyOfRange(position.toInt(), position.toInt() + length), readAll(source))
            source.close()
        }
    }

    @Test
    fun aPlainFilePassesThrough() {
        val file = folder.newFile("plain.bin").apply { writeBytes(plain) }
        val source = DataSourceWrapper.createDataSource(FileDataSource())
        // The file starts with plain's byte 0 rather than the header, so it must come back
        // unchanged.
        source.open(DataSpec(Uri.fromFile(file)))
        assertArrayEquals(plain, readAll(source))
    }
}
