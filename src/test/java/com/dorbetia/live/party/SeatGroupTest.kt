/*
 * Tests the seat grid of live room 7 against BackendStub's party routes, with viewer1 logged in
 * and audio and camera permissions granted. The seat helper edits one seat on the server, waits
 * for the room's live socket, pushes the party state, and then waits until that SeatView's
 * seatInfo matches, so assertions can follow at once. One test checks the seated, empty and apply
 * views, and how taps route by role: an apply request for an empty seat, and the own-seat settings
 * dialog for the viewer's seat. The other checks that a gift aimed at a seated account opens a
 * popup window. The tearDown resets the login and selfSeatData.
 */
package com.dorbetia.live.party

import android.Manifest
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import backend.BackendStub
import backend.PartyRoutes
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.event.room.GiftEffectOnBindView
import com.dorbetia.live.gift.effect.GiftEffect
import com.dorbetia.live.party.dialog.PartyAudienceSettingDialog
import com.dorbetia.live.party.widget.SeatGroup
import com.dorbetia.live.party.widget.SeatView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The seat grid of the live room, filled from the server's party state. */
@RunWith(RobolectricTestRunner::class)
class SeatGroupTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "viewer1"; nickname = "Viewer"; mobile = "100" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Every child of the group is expected to be a SeatView, and the cast fails otherwise.
     */
    private fun seats(group: SeatGroup) = (0 until group.childCount).map { group.getChildAt(it) as SeatView }

    /** Seats [accountId] on [seatNo] on the server, which sends the new party state to the room. */
    private fun seat(group: SeatGroup, seatNo: Int, accountId: String) {
        // Sets the seat to status 2, the same value that the final wait checks for, together with
        // an account map whose nickname becomes "Nick <id>".
        PartyRoutes.room(BackendStub, 7).seats[seatNo].apply { status = 2; sid = "s_$accountId"; account = mapOf("accountId" to accountId, "nickname" to "Nick $accountId") }
        // The push only reaches the room once it has an open live socket, so it is sent after at
        // least one is counted.
        waitUntil { BackendStub.openSockets(backend.LiveRoomRoutes.LIVE_WS) > 0 }
        PartyRoutes.push(BackendStub, 7)
        waitUntil { seats(group)[seatNo].seatInfo?.let { it.status == 2 && it.account?.accountId == accountId } == true }
    }

    /** The login is the process's: the next test class starts logged out. */
    @After
    fun tearDown() {
        DataJavaModule.clear()
        // selfSeatData holds the viewer's own seat after viewer1 is seated, so it is emptied to
        // keep that seat from leaking into the next test.
        PartyAudienceManager.selfSeatData.value = null
    }

    @Test
    fun seatsShowTheirStateAndATapGoesByRole() {
        val fragment = openRoom("7")
        val group = fragment.requireView().findViewById<SeatGroup>(R.id.seat_group)!!
        seat(group, 0, "guest")
        assertEquals(View.VISIBLE, group.visibility)
        val guestSeat = seats(group)[0]
        assertEquals(View.VISIBLE, guestSeat.findViewById<View>(R.id.view_video_live)!!.visibility)
        assertEquals("Nick guest", (guestSeat.findViewById<View>(R.id.view_video_live)!!.findViewById<TextView>(R.id.tv_nickname))!!.text.toString())
        val empty = seats(group)[3].findViewById<View>(R.id.view_empty)!!
        assertEquals(View.VISIBLE, empty.visibility)
        // Seat 3 was never filled, so it keeps the empty view with the take-seat label.
        assertEquals("Take seat", empty.findViewById<TextView>(R.id.tv_seat_text)!!.text.toString())

        // An empty seat: the viewer applies for it.
        empty.performClick()
        // The apply request carries the room id and the tapped seat number in its query.
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/?room_id=7&seat_no=3") } }
        assertTrue(BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/?room_id=7&seat_no=3") })
        // The server holds the seat for the apply: the seat shows the viewer's apply.
        val request = seats(group)[3].findViewById<View>(R.id.view_seat_request)!!
        waitUntil { request.visibility == View.VISIBLE }
        // The nickname comes from the server's apply record, not from the local nickname "Viewer".
        assertEquals("User viewer1", request.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())

        // Accepted: the viewer's own seat opens the own-seat settings.
        PartyRoutes.room(BackendStub, 7).applies.clear()
        seat(group, 3, "viewer1")
        // The own-seat data follows from the pushed state once the logged-in account appears on a
        // seat.
        assertEquals(3, PartyAudienceManager.selfSeatData.value?.seatNo)
        seats(group)[3].findViewById<View>(R.id.view_placeholder)!!.performClick()
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PartyAudienceSettingDialog.TAG) != null }
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(PartyAudienceSettingDialog.TAG))
    }

    @Test
    fun aGiftToASeatedUserFliesToTheSeat() {
        val fragment = openRoom("7")
        val group = fragment.requireView().findViewById<SeatGroup>(R.id.seat_group)!!
        seat(group, 1, "guest")
        val effect = GiftEffect(File("gift.png"), 1).apply { sendToAccount = AccountItem("guest") }
        // Each seat gets fixed bounds: seat i spans y from i*200 to i*200+200, so guest's seat 1
        // sits at 200..400 inside the 200x1200 group.
        group.layout(0, 0, 200, 1200)
        seats(group).forEachIndexed { i, v -> v.layout(0, i * 200, 200, i * 200 + 200) }
        // The effect is addressed to guest, who sits on seat 1, and the Rect gives the gift's
        // starting bounds.
        EventBus.getDefault().post(GiftEffectOnBindView(effect, Rect(0, 0, 100, 100)))
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }
}
