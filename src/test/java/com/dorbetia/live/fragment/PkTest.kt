/*
 * Drives the PK overlay of a live room through socket frames pushed by the stub. A status frame
 * with pk status 5 must show the overlay, the scores, the calling room, the stored status and an
 * mm:ss countdown, and must set off a rank request. A score frame updates the shown score, and a
 * status frame with 0 clears everything. The second test opens the rank dialog and checks both
 * supporter pages.
 */
package com.dorbetia.live.fragment

import android.view.View
import android.widget.ImageView
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.socket.RoomSocketListener
import com.dorbetia.live.widget.dialog.PkRankDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PkTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Builds a frame whose body "data" field is the pk payload serialized as a string, not a
     * nested object. The calling room has id 9 and streamer "Other".
     */
    private fun pkMessage(msgId: Int, status: Int, thisScore: Int, thatScore: Int, expire: Int = 120, result: Int = 0): String {
        val pk = JSONObject().put("status", status).put("status_expire", expire).put("this_score", thisScore)
            .put("that_score", thatScore).put("result", result)
        val data = JSONObject().put("pk_status", status).put("pk", pk)
            .put("calling_room", JSONObject().put("id", 9).put("streamer", JSONObject().put("nickname", "Other")))
        return JSONObject().put("msg_id", msgId).put("body", JSONObject().put("data", data.toString())).toString()
    }

    /**
     * Waits until the room has a socket open on the stub, sends the frame, then waits for the
     * given check.
     */
    private fun send(fragment: LiveDetailFragment, text: String, check: () -> Boolean) {
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        BackendStub.send(LiveRoomRoutes.LIVE_WS, text)
        waitUntil(condition = check)
    }

    @Test
    fun pkStartFillsOverlayScoresMoveTheBarAndTheEndClearsIt() {
        val fragment = openRoom("3")
        val b = fragment.binding
        send(fragment, pkMessage(RoomSocketListener.PK_STATUS, 5, 10, 30)) { fragment.roomDetail.pk != null }
        assertEquals(View.VISIBLE, b.pkLayout.visibility)
        // that_score 30 appears on the bar's other side. this_score 10 is replaced by 50 in the
        // next frame.
        assertEquals("30", b.pkProgressbar.thatPart.text.toString())
        assertEquals("Other", fragment.roomDetail.callingRoom?.streamer?.nickname)
        // The stored status is kept per room id, here 3, which matches the opened room.
        assertEquals(5, RoomStatusDAO.getInstance(3).pkStatus.pkStatus)
        // The countdown shows mm:ss; the supporters come from the stand-in.
        assertTrue(b.tvCallOrPkDesc.text.matches(Regex("\\d\\d:\\d\\d")))
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live/pk/rank/") } }

        send(fragment, pkMessage(RoomSocketListener.PK_SCORE, 5, 50, 30)) { b.pkProgressbar.thisPart.text == "50" }
        assertEquals(50, fragment.roomDetail.pk?.thisScore)

        // A status of 0 must clear both pk and callingRoom and hide the overlay.
        send(fragment, pkMessage(RoomSocketListener.PK_STATUS, 0, 50, 30)) { fragment.roomDetail.pk == null }
        assertNull(fragment.roomDetail.callingRoom)
        assertEquals(View.GONE, b.pkLayout.visibility)
    }

    @Test
    fun rankSheetShowsEachSidesSupporters() {
        val fragment = openRoom("4")
        val dialog = PkRankDialog(fragment.requireActivity(), 4, fragment.roomDetail, false)
        dialog.show()
        dialog.setCurrent(1)
        // Page index 1 must list exactly two supporters, in the order shown.
        val page = dialog.pages[1]
        waitUntil { page.adapter.itemCount > 0 }
        assertEquals(listOf("Fan b1", "Fan b2"), page.adapter.mList.map { it.nickname })
        dialog.setCurrent(0)
        // Page 0 is checked only after switching to it, and must reach four entries.
        waitUntil { dialog.pages[0].adapter.itemCount == 4 }
        assertEquals(4, dialog.pages[0].adapter.itemCount)
        dialog.cancel()
    }
}
