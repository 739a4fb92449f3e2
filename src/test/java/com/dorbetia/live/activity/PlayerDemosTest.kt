/*
 * Tests two player demo activities on room 7, ZegoPlayerDemoAcivity and MultiPlayerDemoAcivity. It
 * checks room login, which stream plays, switching between FLV, RTC and ExoPlayer views, and that
 * destroying a demo logs out only when no newer demo holds the room. setUp runs in a set order
 * before any demo is built: it starts BackendStub, starts ZegoPlayerProvider, sets a logged-in
 * user, then calls LivePushHolder.init. logOut clears the user. settle polls up to 100 times with
 * 30 ms sleeps and never asserts.
 */
package com.dorbetia.live.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendStub
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.widget.exoplayer.NewExoPlayerView
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoLiveRoomManager
import com.dorbetia.zego.ZegoPlayerProvider
import com.dorbetia.zego.ui.ZegoPlayerDemoAcivity
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerDemosTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Android starts the manifest's providers with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ZegoPlayerProvider::class.java)
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        // The RTC engine as the live room starts it (LivePushHolder.init); the demos log in on it.
        LivePushHolder.init(app, "test")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun logOut() {
        DataJavaModule.clear()
    }

    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(30)
        }
    }

    /**
     * room_id goes in as the Int 7, while login is checked against the string "7".
     */
    private fun intent(cls: Class<*>) = Intent(app, cls).putExtra("room_id", 7)

    @Test
    fun rtcDemo_logsIn_playsTheBestFlvSource_andFlvPlaysItAgainAfterARelease() {
        val controller = Robolectric.buildActivity(ZegoPlayerDemoAcivity::class.java, intent(ZegoPlayerDemoAcivity::class.java)).setup()
        val demo = controller.get()
        // Playing the stream and the view being ready are separate steps, so the test waits for
        // both.
        settle { ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main") && demo.zegoPlayView.isReady() }
        assertEquals("7", ZegoLiveRoomManager.loginRoomID)
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))
        // The chosen FLV source is "live/7_2.flv" under BackendStub.baseUrl.
        assertEquals(BackendStub.baseUrl + "live/7_2.flv", demo.zegoPlayView.info?.flvUrl)
        assertTrue(demo.include.textView.text.contains("isReady=true"))
        assertEquals(View.GONE, demo.include.viewLoading.visibility)

        // The same source already plays: FLV keeps it (no restart, no loading mark).
        demo.include.btnChangeFlv.performClick()
        // The source is unchanged, so no loading mark shows right after the click.
        assertEquals(View.GONE, demo.include.viewLoading.visibility)

        // Release stops the stream, and clearing the play info leaves the view with no source.
        demo.include.btnRelease.performClick()
        demo.include.btnClearPlayInfo.performClick()
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))
        assertNull(demo.zegoPlayView.info)
        // With no current source, FLV has to load again, so the loading mark shows.
        demo.include.btnChangeFlv.performClick()
        assertEquals(View.VISIBLE, demo.include.viewLoading.visibility)
        settle { demo.zegoPlayView.isReady() }
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))

        // Destroying the only demo logs out, leaving loginRoomID empty, and stops the stream.
        controller.pause().stop().destroy()
        assertEquals("", ZegoLiveRoomManager.loginRoomID)
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))
    }

    @Test
    fun roomPlayerDemo_playsTheRoomInExoPlayer_andSwitchesToTheRtcPlayerAndBack() {
        val controller = Robolectric.buildActivity(MultiPlayerDemoAcivity::class.java, intent(MultiPlayerDemoAcivity::class.java)).setup()
        val demo = controller.get()
        val player = demo.multiPlayView
        // The play info and the room login come in separately, so the test waits for both.
        settle { player.playInfo != null && ZegoLiveRoomManager.loginRoomID == "7" }
        assertEquals("7", ZegoLiveRoomManager.loginRoomID)
        assertEquals(BackendStub.baseUrl + "live/7_2.flv", player.playInfo?.flvUrl)
        assertEquals("room7_main", player.playInfo?.streamId)
        // The room demo starts in the ExoPlayer view.
        assertTrue(player.getChildAt(0) is NewExoPlayerView)

        // Switching to the RTC player replaces the child view with a ZegoPlayerView.
        demo.findViewById<View>(com.dorbetia.live.R.id.btnZegoPlayer).performClick()
        settle { player.isReady() }
        assertTrue(player.getChildAt(0) is ZegoPlayerView)
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))
        val text = demo.findViewById<android.widget.TextView>(com.dorbetia.live.R.id.textView).text.toString()
        // The text is passed as the assertion message, so a failure prints what was shown.
        assertTrue(text, text.startsWith("playerType=ZEGO_FLV") && text.contains("isReady=true"))

        demo.findViewById<View>(com.dorbetia.live.R.id.btnExoPlayer).performClick()
        assertTrue(player.getChildAt(0) is NewExoPlayerView)
        // Going back to ExoPlayer stops the RTC stream.
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("room7_main"))
        // The player is released before the activity is destroyed, and then the room is logged
        // out.
        player.release("test")
        controller.pause().stop().destroy()
        assertEquals("", ZegoLiveRoomManager.loginRoomID)
    }

    @Test
    fun closingAnOlderDemoKeepsTheRoomThatANewerOneLoggedInto() {
        val older = Robolectric.buildActivity(ZegoPlayerDemoAcivity::class.java, intent(ZegoPlayerDemoAcivity::class.java)).setup()
        settle { ZegoLiveRoomManager.loginRoomID == "7" }
        val newer = Robolectric.buildActivity(ZegoPlayerDemoAcivity::class.java, intent(ZegoPlayerDemoAcivity::class.java)).setup()
        settle { newer.get().zegoPlayView.isReady() }
        // Both demos logged into room 7. Closing the older one must keep the login, and only
        // closing the newer one empties loginRoomID.
        older.pause().stop().destroy()
        assertEquals("7", ZegoLiveRoomManager.loginRoomID)
        newer.pause().stop().destroy()
        assertEquals("", ZegoLiveRoomManager.loginRoomID)
    }
}
