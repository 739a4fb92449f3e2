/*
 * Robolectric tests for the live room's socket debug tools, run against BackendStub. The first
 * test opens room 8 and waits for its live socket. It then uses the room's debug button to fake a
 * gift, skip one heartbeat, reconnect and open the home-socket submenu, checking the gift effect
 * list, SocketQualityLogger's counts and the stub's request log. The second test opens
 * RoomSocketDebugDialog on its own, checks that comments keep arriving and then interrupts the
 * sender thread it started. setUp turns DevConstants.DEBUG on and tearDown turns it off and drops
 * any RoomSocketListener from SocketManager.
 */
package com.dorbetia.live.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.LiveRoomRoutes
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ReflectUtils
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.base.utils.socket.SocketQualityLogger
import com.dorbetia.live.bean.gift.Gift
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.socket.RoomSocketDebugDialog
import com.dorbetia.live.socket.RoomSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
// A tall screen, so that every row of the debug menu is laid out.
@Config(qualifiers = "w400dp-h1600dp")
class WebSocketDebugDialogTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // The first test asserts that the room's debug button is visible while this flag is on.
        DevConstants.DEBUG = true
    }

    @After
    fun tearDown() {
        DevConstants.DEBUG = false
        // The room is left, as its screen's end does: its socket listener goes.
        SocketManager.listeners.filterIsInstance<RoomSocketListener>().forEach { SocketManager.removeListener(it) }
    }

    /** Clicks the row [text] of the list dialog showing last. */
    private fun click(text: String) {
        // Three idle passes let the dialog opened by the last click show and bind its rows before
        // they are searched.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Rows are found by walking the recycler's view tree for TextViews; the click goes to the
        // text's parent, the row view that holds the listener, and first() throws if no row shows
        // the text.
        fun rows(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        (rows(dialog.recyclerView).first { it.text == text }.parent as View).performClick()
        // Runs the click's handler before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRoomsDebugButtonFakesAGiftIntoTheRoomAndSkipsAHeartbeat() {
        // Stores gift 15 locally; the faked gift is expected to come out as gift 15 with a count
        // of 10.
        GiftDAO().put(listOf(Gift(15, "star", "s.png")))
        val fragment = openRoom("8")
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        val button = fragment.binding.btnPushDebug
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        click("礼物")
        click("别人送-全部人")
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rv_gift_effect)
        // The effect is added asynchronously after the menu click, so the test waits for the
        // adapter before reading it.
        waitUntil { fragment.liveGiftEffectAdapter.itemCount == 1 }
        val effect = fragment.liveGiftEffectAdapter.list.single()
        assertEquals(15 to 10, effect.gift.id to effect.count)
        assertEquals(1, row.adapter!!.itemCount)

        button.performClick()
        click("心跳skipOnce")
        // qualityLogger is not reachable from the test, so it is read by reflection with
        // ReflectUtils.
        val logger = ReflectUtils.reflect(SocketManager).field("qualityLogger").get<SocketQualityLogger>()
        // Two heartbeats (msg_id 2) arrive after skip-once is armed; once both are counted,
        // exactly one must be missed and one counted as a beat.
        BackendStub.send(LiveRoomRoutes.LIVE_WS, """{"msg_id":2,"body":{"data":"{}"}}""")
        BackendStub.send(LiveRoomRoutes.LIVE_WS, """{"msg_id":2,"body":{"data":"{}"}}""")
        waitUntil { logger.beats + logger.missed == 2 }
        assertEquals(1 to 1, logger.missed to logger.beats)

        // Counts the live socket opens for room 8 so far, so a reconnect shows as the count rising
        // above this number.
        val opened = BackendStub.requests.count { it.startsWith("GET /ws/live/?room_id=8") }
        button.performClick()
        click("重连webSocket")
        waitUntil { BackendStub.requests.count { it.startsWith("GET /ws/live/?room_id=8") } > opened }
        assertTrue(BackendStub.requests.count { it.startsWith("GET /ws/live/?room_id=8") } > opened)

        button.performClick()
        // The first click opens the home-socket submenu and the second picks a row in it; the
        // check only needs a dialog to still be showing.
        click("HomeSocket")
        click("banner")
        assertTrue((ShadowDialog.getLatestDialog() as MaterialDialog).isShowing)
    }

    @Test
    fun theRoomSocketToolKeepsFeedingCommentsIntoTheOpenRoom() {
        val fragment = openRoom("9")
        // Threads alive before the tool starts are remembered, so the finally block interrupts
        // only threads that appeared during the test.
        val before = Thread.getAllStackTraces().keys
        RoomSocketDebugDialog.Builder(fragment.requireActivity()).show()
        click("不断发送 10002/评论")
        try {
            // At least two items show that the sender posted more than once.
            waitUntil { fragment.getMessageAdapter()!!.itemCount >= 2 }
            assertTrue(fragment.getMessageAdapter()!!.itemCount >= 2)
        } finally {
            // The tool's sender loops for good: the test stops it.
            Thread.getAllStackTraces().keys.filter { it !in before && it.stackTrace.any { f -> f.className.contains("RoomSocketDebugDialog") } }
                .forEach { it.interrupt() }
        }
    }
}
