/*
 * Plays voice messages through one MediaPlayer at a time and reports progress through the status
 * LiveData. play releases any earlier player, prepares the new one asynchronously, starts it when
 * it is ready, then ticks on the main thread; completion or stop sets DEFAULT, and an error sets
 * FAIL.
 */
package com.lorrelix.social.xjfad.manager

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Plays one voice message at a time; [status] tells which and how far (PLAYING every 200 ms). */
class VoicePlayer {
    class Voice(val uri: String, val data: Any?)

    abstract class Status {
        object DEFAULT : Status()
        class PARSING(val data: Voice) : Status()
        class PLAYING(val data: Voice, val current: Int, val total: Int) : Status()
        class FAIL(val data: Voice) : Status()
        class PAUSE(val data: Voice) : Status()
    }

    val status = MutableLiveData<Status>(Status.DEFAULT)
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null

    fun play(context: Context, voice: Voice) {
        // Stopping first leaves only one player alive and clears the old voice's pending ticks.
        stop()
        status.value = Status.PARSING(voice)
        val p = MediaPlayer()
        player = p
        try {
            p.setDataSource(context, Uri.parse(voice.uri))
            p.setOnPreparedListener {
                it.start()
                tick(voice)
            }
            p.setOnCompletionListener { stop() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            p.setOnErrorListener { _, _, _ ->
                fail(voice)
                true
            }
            p.prepareAsync()
        } catch (e: Exception) {
            fail(voice)
        }
    }

    private fun tick(voice: Voice) {
        val p = player ?: return
        status.value = Status.PLAYING(voice, p.currentPosition, p.duration)
        // Each tick reposts itself; releasePlayer removes these posts, and a tick that still runs
        // after release returns early because player is null.
        handler.postDelayed({ tick(voice) }, 200)
    }

    private fun fail(voice: Voice) {
        releasePlayer()
        status.value = Status.FAIL(voice)
    }

    private fun releasePlayer() {
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
    }

    fun stop() {
        releasePlayer()
        // Skips the write when the status is already DEFAULT, so observers aren't notified again.
        if (status.value != Status.DEFAULT) status.value = Status.DEFAULT
    }

    fun reset() = stop()

    fun release() = stop()
}
