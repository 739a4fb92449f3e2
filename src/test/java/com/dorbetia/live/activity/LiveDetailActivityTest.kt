/*
 * Tests opening LiveDetailActivity: joining a room by its id, not joining without one, and
 * starting and releasing the viewer's RTC playback with the fragment. openRoom and waitUntil are
 * top-level functions, so ReportUserActivityTest in this package uses waitUntil too. openRoom
 * returns only after the fragment's roomDetailLiveData holds a value.
 */
package com.dorbetia.live.activity

import android.content.Intent
import android.os.Looper
import backend.BackendStub
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.fragment.LiveDetailPullFragment
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoLiveRoomManager
import com.dorbetia.zego.ZegoPlayerProvider
import com.dorbetia.zego.widget.player.liveroom.RoomZegoPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the live room as the app opens it, and waits for the stand-in's answers. */
fun openRoom(roomId: String): LiveDetailPullFragment {
    val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveDetailActivity::class.java)
        .putExtra("roomId", roomId)
    val activity = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
    // The fragment is found by its "LiveDetailFragment" tag; a missing or differently typed
    // fragment fails the cast.
    val fragment = activity.supportFragmentManager.findFragmentByTag("LiveDetailFragment") as LiveDetailPullFragment
    waitUntil { fragment.roomDetailLiveData.value != null }
    return fragment
}

/**
 * Polls every 20 ms for up to timeoutMs, 5000 by default. It never asserts, so callers check the
 * result themselves. The last idle drains anything posted after the final check.
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class LiveDetailActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun roomOpensWithItsIdAndShowsTheJoinedRoom() {
        // BackendStub names room 7 "Room 7" and its streamer "Streamer 7".
        val fragment = openRoom("7")
        assertTrue(fragment.joined)
        assertEquals(7, fragment.roomDetail.room.id)
        assertEquals("Room 7", fragment.binding.tvRoomTitle.text.toString())
        assertEquals("Streamer 7", fragment.binding.tvStreamerName.text.toString())
    }

    @Test
    fun unknownRoomIsNotJoined() {
        // No roomId extra is given.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveDetailActivity::class.java)
        val activity = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("LiveDetailFragment") as LiveDetailPullFragment
        // Waits up to 1.5 s for a join request to be sent.
        waitUntil(1500) { BackendStub.requests.any { it.contains("/join/") } }
        // A condition that is always false turns waitUntil into a fixed 300 ms of idling, which
        // lets the join answer land before joined is read.
        waitUntil(300) { false }
        assertFalse(fragment.joined)
    }

    @Test
    fun viewerPlaysTheRoomsStreamFromTheRtcPlayer_andLeavingReleasesItAndLogsOut() {
        // Android starts the manifest's providers with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ZegoPlayerProvider::class.java)
        // A logged-in user is needed before opening. finally clears it so later tests start logged
        // out.
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        try {
            val fragment = openRoom("5353")
            // Login to the RTC room follows opening, so the test waits for the room id "5353".
            waitUntil { ZegoLiveRoomManager.loginRoomID == "5353" }
            assertTrue(fragment.binding.mainPlayerContainerLayout.getChildAt(0) is RoomZegoPlayerView)
            // The main stream's id is "room" plus the room id plus "_main".
            assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("room5353_main"))
            // commitNow removes the fragment synchronously, so the release and logout are done by
            // the next line.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
            assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("room5353_main"))
            assertEquals("", ZegoLiveRoomManager.loginRoomID)
        } finally {
            DataJavaModule.clear()
        }
    }
}
