/*
 * Checks two room animations with a paused looper whose clock is advanced by hand. A clean swipe
 * hides cleanGroup, and rollBack brings it back at full alpha. A red packet enter frame shows the
 * flying image, which is gone after 1500 ms while the entry stays visible.
 */
package com.dorbetia.live.fragment

import android.os.Looper
import android.view.View
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.socket.RoomSocketListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RoomPartsTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * idleFor moves the paused main looper's clock forward by the given ms and runs the tasks due
     * in that window, so animations finish without real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun clearScreenSwipeFadesTheRoomsWidgetsOutAndBack() {
        val b = openRoom("8").binding
        b.roomScrollView.clean()
        idle(700)
        assertEquals(View.GONE, b.cleanGroup.visibility)
        b.roomScrollView.rollBack()
        idle(700)
        assertEquals(View.VISIBLE, b.cleanGroup.visibility)
        assertEquals(1f, b.cleanGroup.alpha)
    }

    @Test
    fun redPacketMessageFliesToItsEntry() {
        val b = openRoom("8").binding
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        // The frame's data is the string "{}", so only the msg_id picks the handling.
        BackendStub.send(LiveRoomRoutes.LIVE_WS, """{"msg_id":${RoomSocketListener.RED_PACKET_ENTER},"body":{"data":"{}"}}""")
        waitUntil { b.ivRedpaperAnim.visibility == View.VISIBLE }
        idle(1500)
        assertEquals(View.GONE, b.ivRedpaperAnim.visibility)
        assertEquals(View.VISIBLE, b.ivRedpaperEntry.visibility)
    }
}
