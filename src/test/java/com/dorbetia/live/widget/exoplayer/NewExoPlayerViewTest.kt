/*
 * Plays a local file through NewExoPlayerView and records the callbacks that PlayListener reports.
 * The test builds a short WAV clip in memory and writes it to a temporary file, wrapped in the
 * byte scheme that `encrypted` applies. It then expects buffering and ready for that file, and
 * error for a path that does not exist. The same view is reused: it is released between the two
 * sources and destroyed at the end.
 */
package com.dorbetia.live.widget.exoplayer

import android.os.Looper
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class NewExoPlayerViewTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * Callback names in arrival order; buffering also records its flag, so a start and an end of
     * buffering can be told apart.
     */
    private val events = mutableListOf<String>()
    private val listener = object : PlayListener {
        override fun idle() { events += "idle" }
        override fun ready() { events += "ready" }
        override fun end() { events += "end" }
        override fun error(errorMessage: String, e: Throwable?) { events += "error" }
        override fun buffering(isBuffering: Boolean) { events += "buffering:$isBuffering" }
        override fun bufferCountChanged(bufferCount: Long) {}
        override fun onAudioVolumeChanged(volume: Int) {}
    }

    /**
     * Builds a standard 44-byte RIFF/WAVE header for mono 16-bit PCM at 8000 Hz and puts one
     * second of samples after it, 8000 × 2 = 16000 bytes.
     */
    private fun wav(): ByteArray {
        // Even bytes are the low byte of each sample and stay 0, while the high byte switches
        // between 0 and 64 every 40 bytes. That makes a square wave with a period of 40 samples,
        // which is 200 Hz at 8000 Hz.
        val pcm = ByteArray(8000 * 2) { if (it % 2 == 0) 0 else ((it / 40) % 2 * 64).toByte() }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // Per the WAVE layout, the RIFF size is 36 + data, and the byte rate is 8000 × 2 = 16000
        // with a block align of 2.
        header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size)
        return header.array() + pcm
    }

    private fun encrypted(plain: ByteArray): File {
        val key = byteArrayOf(0x5A, 0x17, 0x33, 0x6C, 0x21, 0x48, 0x0F, 0x72)
        val out = ByteArrayOutputStream()
        // A fixed six-byte header comes before the scrambled bytes.
        out.write(byteArrayOf('Z'.code.toByte(), 'P'.code.toByte(), 'E'.code.toByte(), 'N'.code.toByte(), 1, 6))
        var first: Byte = 0
        plain.forEachIndexed { pos, b ->
            val i = pos % 8
            // The bytes go in blocks of 8. Byte 0 of a block is XORed with key[0] and remembered.
            // Each later byte i of that block is XORed with that remembered byte and with key[i].
            out.write(if (i == 0) (b.toInt() xor key[0].toInt()).also { first = it.toByte() } else b.toInt() xor first.toInt() xor key[i].toInt())
        }
        return folder.newFile("sound.enc").apply { writeBytes(out.toByteArray()) }
    }

    private fun waitFor(what: String) {
        // Polls for at most 100 rounds of 50 ms of looper time plus 20 ms of real sleep, and
        // returns as soon as the event shows up. It does not fail on timeout; the assertion that
        // follows does.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (what in events) return
            Thread.sleep(20)
        }
    }

    @Test
    fun anEncryptedFilePlaysToReadyAndABadSourceReportsAnError() {
        val view = NewExoPlayerView(RuntimeEnvironment.getApplication())
        view.playerListener = listener
        assertTrue(view.setPlayInfo(PlayInfo("file://" + encrypted(wav()).absolutePath, "s1")))
        view.reloadSource()
        waitFor("ready")
        // Only the first three events are compared, because other callbacks may follow ready.
        assertEquals(listOf("buffering:true", "buffering:false", "ready"), events.take(3))
        // The view is released before it is given the second source, and the event list is cleared
        // so that only the second run's callbacks are checked.
        view.release("test")
        events.clear()
        view.setPlayInfo(PlayInfo("file:///nowhere/missing.flv", "s2"))
        view.reloadSource()
        waitFor("error")
        assertTrue(events.toString(), "error" in events)
        // onHostDestroy tears the view down at the end, after its second use.
        view.onHostDestroy()
    }
}
