/*
 * Covers MultiPlayerView switching between its ExoPlayer and RTC players, and the room RTC player
 * that a LiveHook factory returns. Every test first logs Ann into RTC room 9 with loginRoom9. The
 * tests then check which player view is the first child and which stream ids
 * ZegoIniter.zegoLiveRoom is playing, and they record PlayListener callbacks. The second test
 * makes the stub room report a low render rate for the stream. It expects the player to play the
 * stream again, so that start and ready show up twice. Both tests release the view at the end, and
 * after each test logOut clears the login for the next test class.
 */
package com.dorbetia.live.widget.player

import android.os.Looper
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.widget.exoplayer.NewExoPlayerView
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.bean.PlayerType
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoPlayerProvider
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView
import com.zego.zegoliveroom.ZegoLiveRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MultiPlayerViewTest {
    /** The login is the process's: the next test class starts logged out. */
    @org.junit.After
    fun logOut() {
        DataJavaModule.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs Ann into RTC room 9, as the app does before it plays a room's stream; returns the application. */
    private fun loginRoom9(): android.app.Application {
        val app = RuntimeEnvironment.getApplication()
        // Android starts the manifest's providers with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ZegoPlayerProvider::class.java)
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        LivePushHolder.init(app, "test")
        idle()
        LivePushHolder.loginRoom(9, "h9", false, object : IPushHelper.LoginCallback { override fun onLoginCallback(stateCode: Int) {} })
        idle()
        return app
    }

    @Test
    fun rtcPlayer_playsTheStreamAndReportsReady_switchingBackToExoReleasesIt() {
        val app = loginRoom9()

        val events = mutableListOf<String>()
        // A new MultiPlayerView begins on the ExoPlayer view, as the assertion below checks.
        val view = MultiPlayerView(app)
        view.playerListener = object : PlayListener {
            override fun idle() { events += "idle" }
            override fun ready() { events += "ready" }
            override fun end() {}
            override fun error(errorMessage: String, e: Throwable?) { events += "error" }
            override fun buffering(isBuffering: Boolean) { events += "buffering $isBuffering" }
            override fun bufferCountChanged(bufferCount: Long) {}
            override fun onAudioVolumeChanged(volume: Int) {}
        }
        assertTrue(view.getChildAt(0) is NewExoPlayerView)
        view.setPlayInfo(PlayInfo("http://cdn/live/9.flv", "9_s"))

        // switchTo returns false when it has to change player and true when the requested type is
        // already in place, as this line and the one after `isReady` show.
        assertFalse(view.switchTo(PlayerType.ZEGO_FLV))
        idle()
        // After the idle the RTC view has replaced the ExoPlayer view as child 0 and is playing
        // the stream id given in the PlayInfo.
        assertTrue(view.getChildAt(0) is ZegoPlayerView)
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("9_s"))
        // The listener set on MultiPlayerView still hears the RTC player's callbacks after the
        // switch, and in the same order as ExoPlayer's: buffering true, buffering false, ready.
        assertEquals(listOf("buffering true", "buffering false", "ready"), events)
        assertTrue(view.isReady())
        assertTrue(view.switchTo(PlayerType.ZEGO_FLV))

        // Switching back to ExoPlayer releases the RTC player, so after the idle the room no
        // longer plays "9_s".
        view.switchTo(PlayerType.EXO_FLV)
        idle()
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("9_s"))
        assertTrue(view.getChildAt(0) is NewExoPlayerView)
        view.release("test")
    }

    @Test
    fun rtcRoomPlayer_aStuckStreamIsPlayedAgain() {
        val app = loginRoom9()
        // The hook is a nullable factory; `!!` makes the test fail at once if it is not set.
        val view = LiveHook.ZegoView.newRoomZegoPlayerView!!(app)
        val plays = mutableListOf<String>()
        view.playerView.playerListener = object : PlayListener {
            override fun idle() {}
            override fun ready() { plays += "ready" }
            override fun end() {}
            override fun error(errorMessage: String, e: Throwable?) {}
            // Only the start of buffering is recorded, as "start", so each play attempt adds
            // exactly one start and one ready.
            override fun buffering(isBuffering: Boolean) { if (isBuffering) plays += "start" }
            override fun bufferCountChanged(bufferCount: Long) {}
            override fun onAudioVolumeChanged(volume: Int) {}
        }
        try {
            // The view is told it has joined room 9 with status 1 before it is asked to play.
            view.onJoinRoom(RoomDetail().apply { room.id = 9; room.status = 1 })
            view.play(PlayInfo("http://cdn/live/9.flv", "9_s"))
            idle()
            assertEquals(listOf("start", "ready"), plays)
            // The stream renders 2 fps, reported every 3 s (ZegoIniter's cycle): after a stuck window
            // (12 s from the first low report) the player plays the stream again.
            ZegoLiveRoom.setRenderFps("9_s", 2.0)
            // The first low report comes within 3 s, and 12 s after it comes the replay, so it
            // happens by about 15 s; 16 s of looper time covers that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            assertEquals(listOf("start", "ready", "start", "ready"), plays)
            assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("9_s"))
        } finally {
            // The finally block clears the fps override and releases the view even when an
            // assertion fails, so the low rate does not carry into other tests.
            ZegoLiveRoom.setRenderFps("9_s", null)
            view.release("test")
        }
    }
}
