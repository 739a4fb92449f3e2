/*
 * Drives the audience side of a party room opened with openRoom("7"). Actions go in through the
 * fragment's PartyAudienceManager, and server events come in as JSON socket messages that send()
 * pushes through BackendStub. Checks read the request lines the stub recorded, toasts, dialogs
 * found by tag, and the manager's push, mic and camera state. setUp logs in as viewer1 and grants
 * mic and camera. tearDown clears the login, the shared self-seat LiveData and room 7's kept party
 * state, so each test starts from an empty room.
 */
package com.dorbetia.live.party

import android.Manifest
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.design.dialog.ActionSheetDialogFragment
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.bean.socket.PartyInvite
import com.dorbetia.live.party.bean.socket.PartyInviteCancel
import com.dorbetia.live.party.bean.socket.SeatConfigAllow
import com.dorbetia.live.party.dialog.PartyModeInviteDialog
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.live.socket.PartyRoomSocketListener
import com.dorbetia.socket.WebSocketResult
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The audience's side of the party room, driven as the server drives it (HTTP calls and room socket messages). */
@RunWith(RobolectricTestRunner::class)
class PartyAudienceManagerTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "viewer1"; nickname = "Viewer"; mobile = "100" })
        // Record-audio and camera are granted up front, so starting the seat push meets no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Waits for a client on the room socket first, because a message sent earlier would reach no
     * one; the payload is wrapped as a WebSocketResult with its message id.
     */
    private fun send(msgId: Int, data: Any) {
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        BackendStub.send(LiveRoomRoutes.LIVE_WS, Gson().toJson(WebSocketResult(msgId, data)))
    }

    /**
     * The room is opened as a viewer, so the fragment's party manager is the audience one.
     */
    private fun manager(fragment: LiveDetailFragment) = fragment.partyManager as PartyAudienceManager

    /** The login is the process's: the next test class starts logged out. */
    @After
    fun tearDown() {
        DataJavaModule.clear()
        // selfSeatData is reached through the class and would otherwise carry one test's seat into
        // the next.
        PartyAudienceManager.selfSeatData.value = null
        // The room's party state is kept by the app between tests; the server's (an apply's seat) is not.
        com.dorbetia.live.dao.RoomStatusDAO.getInstance(7).liveRoomParty.reset()
    }

    @Test
    fun anAcceptedApplyStartsTheSeatPush() {
        val fragment = openRoom("7")
        // Tapping seat 2 as a viewer applies for it; the request carries room 7, seat 2,
        // audio_switch=0 and from=seat.
        manager(fragment).onClickSeat(2)
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/?room_id=7&seat_no=2") } }
        assertTrue(BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/?room_id=7&seat_no=2&audio_switch=0&from=seat") })

        // A second tap while the apply is pending sends nothing more.
        val before = BackendStub.requests.size
        manager(fragment).onClickSeat(2)
        // The condition is never true, so this only lets time pass; a second apply request would
        // have been recorded by now.
        waitUntil(300) { false }
        assertEquals(before, BackendStub.requests.size)

        // The accepting response carries the stream name and push URL for viewer1, and the manager
        // starts pushing.
        send(PartyRoomSocketListener.PARTY_APPLY_RESPONSE, PartyApplyResponse(7, "viewer1", true, "party_7_viewer1", "push://party_7_viewer1"))
        waitUntil { manager(fragment).isStartPush() }
        assertTrue(manager(fragment).isStartPush())
    }

    @Test
    fun aRefusedApplyToastsAndPushesNothing() {
        val fragment = openRoom("7")
        manager(fragment).onClickSeat(1)
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/") } }
        // A refused apply shows the streamer-reject toast and starts no push.
        send(PartyRoomSocketListener.PARTY_APPLY_RESPONSE, PartyApplyResponse(7, "viewer1", false))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fragment.getString(R.string.live_call_toast_streamer_reject), ShadowToast.getTextOfLatestToast())
        assertFalse(manager(fragment).isStartPush())
    }

    @Test
    fun aSeatedUserTappingAnotherSeatGetsTheChangeSeatSheet() {
        val fragment = openRoom("7")
        val party = LiveRoomParty().apply {
            // Status 1 marks the party as running; viewer1 is put on seat 1 with status 2, the
            // same status seat() in PartySeatsTest uses for a live seat.
            status = 1
            seats[1].account = AccountItem("viewer1", "Viewer")
            seats[1].status = 2
        }
        send(PartyRoomSocketListener.PARTY_STATE, party)
        // The tap on seat 4 only makes sense once the room status knows viewer1 sits on seat 1.
        waitUntil { fragment.partyInterface.let { com.dorbetia.live.dao.RoomStatusDAO.getInstance(7).liveRoomParty.getSeatIndex("viewer1") == 1 } }
        manager(fragment).onClickSeat(4)
        waitUntil { fragment.parentFragmentManager.fragments.any { it is ActionSheetDialogFragment } }
        val sheet = fragment.parentFragmentManager.fragments.filterIsInstance<ActionSheetDialogFragment>().single()
        val rows = sheet.requireView().findViewById<android.widget.LinearLayout>(com.dorbetia.live.base.R.id.layout_content)!!
        val texts = (0 until rows.childCount).mapNotNull { (rows.getChildAt(it) as? android.widget.LinearLayout)?.getChildAt(0) as? android.widget.TextView }
        // A viewer who is already seated gets a change-seat sheet instead of a new apply.
        assertEquals(listOf("Change seat", "Send invitation", "Cancel"), texts.map { it.text.toString() })
        (texts[0].parent as android.view.View).performClick()
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/change_seat/") } }
        // Changing seat sends both the target seat 4 and the current seat 1.
        assertTrue(BackendStub.requests.any { it == "GET /api/live_party/change_seat/?room_id=7&seat_no=4&from_seat_no=1" })
    }

    @Test
    fun anInviteToMeOpensTheInviteDialogAndAcceptAndRefuseReachTheServer() {
        val fragment = openRoom("7")
        // The invite's time is in seconds, and 30 follows it in each invite.
        val now = System.currentTimeMillis() / 1000
        send(PartyRoomSocketListener.PARTY_INVITE, PartyInvite(AccountItem("viewer1"), now, 30))
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PartyModeInviteDialog.TAG) != null }
        var dialog = fragment.childFragmentManager.findFragmentByTag(PartyModeInviteDialog.TAG) as PartyModeInviteDialog
        // Refusing sends accept=false and shows the reject toast.
        dialog.refuseView.performClick()
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/invite_response/") } }
        assertTrue(BackendStub.requests.contains("GET /api/live_party/invite_response/?room_id=7&accept=false"))
        assertEquals(fragment.getString(R.string.live2_party_reject_invite_tips), ShadowToast.getTextOfLatestToast())

        // An invite for someone else opens nothing.
        send(PartyRoomSocketListener.PARTY_INVITE, PartyInvite(AccountItem("other"), now, 30))
        // An invite addressed to another account must open no dialog; the never-true wait gives it
        // time to do so if it wrongly would.
        waitUntil(500) { false }
        assertTrue(fragment.childFragmentManager.findFragmentByTag(PartyModeInviteDialog.TAG) == null)

        send(PartyRoomSocketListener.PARTY_INVITE, PartyInvite(AccountItem("viewer1"), now, 30))
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PartyModeInviteDialog.TAG) != null }
        dialog = fragment.childFragmentManager.findFragmentByTag(PartyModeInviteDialog.TAG) as PartyModeInviteDialog
        // Accepting sends accept=true and starts the push without a separate apply.
        dialog.acceptView.performClick()
        waitUntil { manager(fragment).isStartPush() }
        assertTrue(BackendStub.requests.contains("GET /api/live_party/invite_response/?room_id=7&accept=true"))
        assertTrue(manager(fragment).isStartPush())
    }

    @Test
    fun anInviteAndItsCancelForAnotherViewerLeaveMyPendingApply() {
        val fragment = openRoom("7")
        manager(fragment).onClickSeat(2)
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/apply/") } }
        send(PartyRoomSocketListener.PARTY_INVITE, PartyInvite(AccountItem("other"), System.currentTimeMillis() / 1000, 30))
        // An invite and its cancel, both for another viewer, must not show the cancel toast or
        // drop viewer1's own pending apply.
        send(PartyRoomSocketListener.PARTY_INVITE_CANCEL, PartyInviteCancel(AccountItem("other")))
        waitUntil(500) { false }
        assertNotEquals(fragment.getString(R.string.live2_party_anchor_cancel_tips), ShadowToast.getTextOfLatestToast())
        // The apply is still pending: cancelling it reaches the server.
        manager(fragment).cancelJoinApply("seat")
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/cancel_apply/?room_id=7") } }
        assertEquals(fragment.getString(R.string.live2_party_cancel_apply_tips), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun seatPermissionsToastOrAskBeforeOpening() {
        val fragment = openRoom("7")
        // The streamer closing the mic shows a fixed toast.
        send(PartyRoomSocketListener.PARTY_SEAT_CONFIG_MIC, SeatConfigAllow(seatNo = 2, isOpen = false, isMemberOpen = true, isStreamer = true))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fragment.getString(R.string.live2_party_anchor_close_mic), ShadowToast.getTextOfLatestToast())

        // A close by a manager uses the manager's name in the toast.
        send(PartyRoomSocketListener.PARTY_SEAT_CONFIG_CAMERA, SeatConfigAllow(seatNo = 2, isOpen = false, isMemberOpen = true, manager = "Ann"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Ann turned off your camera" }
        assertEquals("Ann turned off your camera", ShadowToast.getTextOfLatestToast())

        // An open request while the member's mic is off asks first; confirming turns it on.
        send(PartyRoomSocketListener.PARTY_SEAT_CONFIG_MIC, SeatConfigAllow(seatNo = 2, isOpen = true, isMemberOpen = false, isStreamer = true))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // Confirming sends member_config with key=mic and open=true for seat 2.
        dialog.findViewById<android.view.View>(com.dorbetia.live.R.id.layout_positive).performClick()
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/member_config/") } }
        assertTrue(BackendStub.requests.contains("GET /api/live_party/member_config/?room_id=7&seat_no=2&key=mic&open=true"))
    }

    @Test
    fun theSeatDrivesTheMicAndCameraAndLosingItStopsThePush() {
        val fragment = openRoom("7")
        val manager = manager(fragment)
        // The push is started directly, so this test runs without an apply round trip.
        manager.startPush(7, "party_7_viewer1", "push://party_7_viewer1")
        // The seat model decides the mic and camera: both disabled turns both off, and both
        // enabled turns them on with the given texture as preview.
        manager.onSelfOnSeat(LiveRomPartySeatUIModel(isCameraEnable = false, isMicEnable = false, textureView = null))
        assertFalse(manager.isOpenAudio())
        assertFalse(manager.isOpenCamera())
        val texture = android.view.TextureView(fragment.requireContext())
        manager.onSelfOnSeat(LiveRomPartySeatUIModel(isCameraEnable = true, isMicEnable = true, textureView = texture))
        assertTrue(manager.isOpenAudio())
        assertTrue(manager.isOpenCamera())
        assertTrue(manager.preview === texture)

        // The seat is gone: the push stops 5 s later, unless the seat comes back before.
        manager.onSelfOnSeat(null)
        // Timing: losing the seat and getting it back 3 s later cancels the stop, so the push is
        // still on at 6 s. A loss followed by 6 s, more than 5, stops it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        manager.onSelfOnSeat(LiveRomPartySeatUIModel(isCameraEnable = true, isMicEnable = true, textureView = texture))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(manager.isStartPush())
        manager.onSelfOnSeat(null)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertFalse(manager.isStartPush())

        manager.startPush(7, "party_7_viewer1", "push://party_7_viewer1")
        // A disconnect message for viewer1 stops the push and names the operator, Ann, in the
        // toast.
        send(PartyRoomSocketListener.PARTY_SEAT_DISCONNECT, PartySeatDisconnet(2, 1, "Ann", AccountItem("viewer1")))
        waitUntil { !manager.isStartPush() }
        assertFalse(manager.isStartPush())
        assertEquals("Ann disconnected you", ShadowToast.getTextOfLatestToast())
    }
}
