/*
 * Tests the party seat sheets and lists from both sides of a room. Audience-room tests open room
 * 7, place accounts on seats with seat(), and open the seat menu, own-seat settings or apply list.
 * Streamer tests go live through goLive() and play other viewers with asViewer() HTTP calls or
 * socket messages. Checks read the stub's recorded requests and seat records, sheet labels, toasts
 * and fragments found by tag. setUp logs in as viewer1 with mic and camera granted. tearDown
 * destroys any streamer screen, drains the looper and clears the process-wide login and self-seat
 * data.
 */
package com.dorbetia.live.party

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.GoLiveRoutes
import backend.LiveRoomRoutes
import backend.PartyRoutes
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.bean.room.RoomRole2
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.design.dialog.ActionSheetDialogFragment
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.dialog.PartyManagerDialog
import com.dorbetia.live.push.activity.LivePushPlayActivity
import com.dorbetia.live.push.fragment.CameraLivePushFragment
import com.dorbetia.live.socket.PartyRoomSocketListener
import com.dorbetia.socket.WebSocketResult
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.dorbetia.live.party.widget.SeatGroup
import okhttp3.OkHttpClient
import okhttp3.Request
import java.time.Duration
import com.dorbetia.live.party.dialog.PartyApplyListFragment
import com.dorbetia.live.party.dialog.PartyCanInviteListDialog
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.fragment.LiveDetailPullFragment
import com.dorbetia.live.party.dialog.PartyAudienceSettingDialog
import com.dorbetia.live.party.dialog.PartyModeApplyDialog
import com.dorbetia.live.party.dialog.PartySeatActionDialog
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.push.party.PartyAnchorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** The seat sheets and lists: the anchor's seat menu, the own-seat settings, the apply list and the anchor's apply prompt. */
@RunWith(RobolectricTestRunner::class)
class PartySeatsTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "viewer1"; nickname = "Viewer"; mobile = "100" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** Puts [accountId] live on seat [seatNo] of room 7, on the server and in the room status. */
    private fun seat(seatNo: Int, accountId: String, mic: Boolean = true): LiveRoomParty {
        PartyRoutes.room(BackendStub, 7).seats[seatNo].apply { status = 2; account = mapOf("accountId" to accountId) }
        val party = LiveRoomParty().apply {
            status = 1
            seats[seatNo].account = AccountItem(accountId, "Nick $accountId")
            seats[seatNo].status = 2
            seats[seatNo].isMemberOpenMic = mic
        }
        RoomStatusDAO.getInstance(7).updateLiveRoomParty(party)
        waitUntil { RoomStatusDAO.getInstance(7).liveRoomPartyLiveData.value === party }
        return party
    }

    /**
     * Each sheet row is a LinearLayout whose first child is its label; children of any other shape
     * are skipped.
     */
    private fun sheetTexts(sheet: ActionSheetDialogFragment): List<TextView> {
        val rows = sheet.requireView().findViewById<LinearLayout>(com.dorbetia.live.base.R.id.layout_content)!!
        return (0 until rows.childCount).mapNotNull { (rows.getChildAt(it) as? LinearLayout)?.getChildAt(0) as? TextView }
    }

    /** The streamer's screen that a test opened with [goLive]. */
    private var streamer: ActivityController<LivePushPlayActivity>? = null

    /** The login is the process's: the next test class starts logged out. */
    @After
    fun tearDown() {
        // The streamer's screen goes before the next test, with what it posts (the party's apply count).
        streamer?.pause()?.stop()?.destroy()
        // Drained after the destroy so posted work, such as the apply count, runs now rather than
        // in the next test.
        shadowOf(Looper.getMainLooper()).idle()
        DataJavaModule.clear()
        PartyAudienceManager.selfSeatData.value = null
    }

    @Test
    fun theAnchorSeatMenuTogglesTheMicAndKicksWithAConfirm() {
        val fragment = openRoom("7")
        // With the guest's mic off, the anchor menu offers "Unmute"; a click sends seat_config
        // with open=true and operator=broadcaster.
        seat(3, "guest", mic = false)
        PartySeatActionDialog.Builder(fragment, roomId = 7, seatNo = 3, account = AccountItem("guest", "Nick guest"),
            isAnchor = true, isRoomManager = false, isAudienceLink = { false }, isFilm = false)
            .showActionSheetDialog(fragment.childFragmentManager)
        waitUntil { fragment.parentFragmentManager.fragments.any { it is ActionSheetDialogFragment } }
        val sheet = fragment.parentFragmentManager.fragments.filterIsInstance<ActionSheetDialogFragment>().single()
        val texts = sheetTexts(sheet)
        assertEquals(listOf("View profile", "Unmute", "Camera off", "Disconnect", "Cancel"), texts.map { it.text.toString() })
        (texts[1].parent as View).performClick()
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/live_party/seat_config/") } }
        assertTrue(BackendStub.requests.contains("GET /api/live_party/seat_config/?room_id=7&seat_no=3&key=mic&open=true&member_id=&operator=broadcaster"))

        // For the streamer role the kick asks for confirmation first; confirming sets seat 3's
        // status to 0 on the stub.
        PartySeatActionDialog.showDisconnectDialog(fragment.requireContext(), 7, 3,
            androidx.lifecycle.ViewModelProvider(fragment).get(com.dorbetia.live.party.viewmodel.PartyModeViewModel::class.java),
            AccountItem("guest", "Nick guest"), RoomRole2.Streamer)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_positive).performClick()
        waitUntil { PartyRoutes.room(BackendStub, 7).seats[3].status == 0 }
        assertEquals(0, PartyRoutes.room(BackendStub, 7).seats[3].status)
    }

    @Test
    fun aPlainViewerGetsNoKickConfirm() {
        val fragment = openRoom("7")
        val shown = ShadowDialog.getShownDialogs().size
        // The same call for a plain audience member who is not a room manager shows no dialog; the
        // shown-dialog count is compared before and after.
        PartySeatActionDialog.showDisconnectDialog(fragment.requireContext(), 7, 3,
            androidx.lifecycle.ViewModelProvider(fragment).get(com.dorbetia.live.party.viewmodel.PartyModeViewModel::class.java),
            AccountItem("guest"), RoomRole2.Audience, isRoomManager = false)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun ownSeatSettingsTurnTheMicOffAndRefuseAClosedCamera() {
        val fragment = openRoom("7")
        val party = seat(2, "viewer1")
        // The seat's camera is closed both on the stub and in the shared self-seat data, which the
        // settings sheet reads.
        PartyRoutes.room(BackendStub, 7).seats[2].seatOpenCamera = false
        PartyAudienceManager.selfSeatData.value = party.seats[2].apply { seatOpenCamera = false }
        PartyAudienceSettingDialog.show(fragment.childFragmentManager, 7, 2, openMic = true, openCamera = false)
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PartyAudienceSettingDialog.TAG)?.view != null }
        val view = fragment.childFragmentManager.findFragmentByTag(PartyAudienceSettingDialog.TAG)!!.requireView()
        assertEquals("Mute", view.findViewById<TextView>(R.id.tv_audio)!!.text.toString())

        // Tapping audio turns the member's mic off on the stub and flips the label from "Mute" to
        // "Unmute".
        view.findViewById<View>(R.id.layout_audio)!!.performClick()
        waitUntil { view.findViewById<TextView>(R.id.tv_audio)!!.text.toString() == "Unmute" }
        assertEquals("Unmute", view.findViewById<TextView>(R.id.tv_audio)!!.text.toString())
        assertFalse(PartyRoutes.room(BackendStub, 7).seats[2].memberOpenMic)

        // The seat's camera is closed: the sheet refuses without asking the server.
        DataJavaModule.getUserInfo().authStatus = com.dorbetia.live.base.AuthStatusConst.REAL_PERSON
        val before = BackendStub.requests.size
        view.findViewById<View>(R.id.layout_camera)!!.performClick()
        assertEquals(fragment.getString(R.string.live2_party_open_camera_error_2), ShadowToast.getTextOfLatestToast())
        assertEquals(before, BackendStub.requests.size)

        // Leaving asks first, then frees the seat.
        view.findViewById<View>(R.id.tv_disconnect)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_positive).performClick()
        waitUntil { PartyRoutes.room(BackendStub, 7).seats[2].status == 0 }
        assertEquals(0, PartyRoutes.room(BackendStub, 7).seats[2].status)
    }

    @Test
    fun theApplyListShowsPendingAppliesAndAcceptSeatsTheViewer() {
        val fragment = openRoom("7")
        // One pending apply for "fan" on seat 4, with times 1 and 31, is put on the stub before
        // the list loads.
        PartyRoutes.room(BackendStub, 7).applies.add(mutableMapOf("account" to mapOf("accountId" to "fan", "nickname" to "Fan"),
            "seatNo" to 4, "applyAt" to 1L, "expireAt" to 31L))
        val sheet = com.dorbetia.live.party.dialog.PartyManagerDialog.show(fragment.childFragmentManager, 7)
        fragment.partyInterface.partyManagerDialog = sheet
        waitUntil { sheet.isAdded && sheet.childFragmentManager.findFragmentByTag(PartyApplyListFragment.TAG)?.view != null }
        val list = sheet.childFragmentManager.findFragmentByTag(PartyApplyListFragment.TAG) as PartyApplyListFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Waits for the laid-out row too, because the test reads it by child index.
        waitUntil { recycler.adapter?.itemCount == 1 && recycler.childCount == 1 }
        assertEquals(1, recycler.adapter!!.itemCount)
        val row = recycler.getChildAt(0) as LinearLayout
        assertEquals("Fan", (row.getChildAt(1) as TextView).text.toString())
        // In the row, child 1 holds the nickname and child 3 is tapped to accept; afterwards the
        // list is empty and the stub seats fan live on seat 4.
        row.getChildAt(3).performClick()
        waitUntil { recycler.adapter?.itemCount == 0 }
        assertEquals(0, recycler.adapter!!.itemCount)
        assertEquals(2, PartyRoutes.room(BackendStub, 7).seats[4].status)
        assertEquals("fan", PartyRoutes.room(BackendStub, 7).seats[4].account?.get("accountId"))
    }

    @Test
    fun theApplyListRecreatedByTheSystemKeepsItsRoomAndLeadsToTheInviteList() {
        // A real LiveDetailActivity is built so it can be recreated like a system restore.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity::class.java).putExtra("roomId", "7")
        val controller = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup()
        // These look fragments up again on each call, because recreate replaces the fragment
        // instances.
        fun room() = controller.get().supportFragmentManager.findFragmentByTag("LiveDetailFragment") as LiveDetailPullFragment
        fun list() = room().childFragmentManager.findFragmentByTag(PartyManagerDialog.TAG)?.childFragmentManager?.findFragmentByTag(PartyApplyListFragment.TAG)
        fun listRequests() = BackendStub.requests.count { it.startsWith("GET /api/live_party/apply_list/?room_id=7") }
        waitUntil { room().roomDetailLiveData.value != null }
        PartyManagerDialog.show(room().childFragmentManager, 7)
        // Before the recreate, exactly one apply_list request for room 7 has been sent.
        waitUntil { list()?.view != null && listRequests() == 1 }

        // The restored list must still know room 7: a second apply_list request with room_id=7
        // shows it reloaded.
        controller.recreate()
        // Depth-first search for a TextView with exactly the given text.
        fun find(v: View, text: String): View? = if (v is TextView && v.text == text) v else
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
        // The stub has no applies, so the list shows its empty state, whose confirm button opens
        // the invite list.
        fun inviteButton() = list()?.view?.let { find(it, room().getString(R.string.live2_party_apply_list_empty_confirm)) }
        waitUntil { inviteButton() != null && listRequests() == 2 }
        assertEquals(2, listRequests())
        inviteButton()!!.performClick()
        waitUntil { room().childFragmentManager.findFragmentByTag(PartyCanInviteListDialog.TAG) != null }
        assertNotNull(room().childFragmentManager.findFragmentByTag(PartyCanInviteListDialog.TAG))
    }

    /** The streamer (42) goes live from the go-live screen. */
    private fun goLive(): CameraLivePushFragment {
        // The streamer logs in as 42, and the stub's streamer room gets a cover and category 1,
        // which the screen shows as "Chat".
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann"; openid = "op42" })
        GoLiveRoutes.streamerRoom(BackendStub).apply { cover = "/assets/cover.jpg"; categoryId = 1 }
        val controller = Robolectric.buildActivity(LivePushPlayActivity::class.java).setup().visible().also { streamer = it }
        val fragment = controller.get().pushFragment as CameraLivePushFragment
        waitUntil { fragment.cover.isNotEmpty() && fragment.pushLayoutBinding.tvClassify.text == "Chat" }
        fragment.pushLayoutBinding.openLive.performClick()
        // Live means a room id has been assigned and the room socket has a client.
        waitUntil { fragment.roomId != 0 && BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        // The main looper is advanced 5.2 s past going live before the fragment is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200))
        return fragment
    }

    /** A viewer's request to the server, as another app in the room sends it. */
    private fun asViewer(accountId: String, path: String) =
        OkHttpClient().newCall(Request.Builder().url(BackendStub.baseUrl + path).header("account_id", accountId).build()).execute().close()

    @Test
    fun theStreamerSeesTheSeatsOfItsRoomsParty() {
        val fragment = goLive()
        // Seat 1 is set on the stub before PartyRoutes.push is called for the streamer's room.
        PartyRoutes.room(BackendStub, fragment.roomId).seats[1].apply { status = 2; account = mapOf("accountId" to "fan") }
        PartyRoutes.push(BackendStub, fragment.roomId)
        val seats = fragment.requireView().findViewById<View>(R.id.seat_group) as SeatGroup
        waitUntil { seats.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, seats.visibility)
        // The seat group is shown and bound to the streamer's own room id.
        assertEquals(fragment.roomId, seats.roomId)
    }

    @Test
    fun aViewersCancelledApplyClosesTheStreamersPrompt() {
        val fragment = goLive()
        // An apply from fan opens a prompt tagged with fan's account id; fan's cancel removes that
        // prompt.
        asViewer("fan", "api/live_party/apply/?room_id=${fragment.roomId}&seat_no=1")
        waitUntil { fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan") != null }
        asViewer("fan", "api/live_party/cancel_apply/?room_id=${fragment.roomId}")
        waitUntil { fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan") == null }
        assertNull(fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan"))
    }

    @Test
    fun theStreamersApplySheetGetsNewAppliesWhileOpen() {
        val fragment = goLive()
        PartyRoutes.push(BackendStub, fragment.roomId)
        waitUntil { RoomStatusDAO.getInstance(fragment.roomId).liveRoomParty.isPartying }
        fragment.binding.tvAudienceCall.performClick()
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PartyManagerDialog.TAG) != null }
        val sheet = fragment.childFragmentManager.findFragmentByTag(PartyManagerDialog.TAG) as PartyManagerDialog
        val list = sheet.childFragmentManager.findFragmentByTag(PartyApplyListFragment.TAG)!!.requireView()
        // Waits for the first load to finish, so the apply counted next comes from the socket
        // message.
        waitUntil { !list.findViewById<SwipeRefreshLayout>(R.id.pull_refresh_layout)!!.isRefreshing }

        // A viewer applies: the open sheet lists the apply.
        val now = System.currentTimeMillis() / 1000
        // Seat 1, applied now and expiring 30 s later, in seconds.
        val apply = PartyApply(AccountItem("fan", "Fan"), 1, now, now + 30)
        BackendStub.send(LiveRoomRoutes.LIVE_WS, Gson().toJson(WebSocketResult(PartyRoomSocketListener.PARTY_APPLY, apply)))
        waitUntil { list.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter?.itemCount == 1 }
        assertEquals(1, list.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter?.itemCount)

        // Closed, the sheet is let go, and a late answer reaching it does nothing.
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the sheet clears it from the party interface. The late applyResponse that
        // follows has no assert, so the test passes as long as the call does not throw.
        assertNull(fragment.partyInterface.partyManagerDialog)
        sheet.applyResponse(PartyApplyResponse(fragment.roomId, "fan", true))
    }

    @Test
    fun theAnchorGetsAnApplyPromptAndTheApplyCount() {
        val fragment = openRoom("7")
        // An anchor manager is built by hand on the viewer's room fragment, and onViewCreated is
        // called by hand too.
        val anchor = PartyAnchorManager(fragment, false)
        anchor.onViewCreated()
        PartyRoutes.room(BackendStub, 7).applies.add(mutableMapOf("account" to mapOf("accountId" to "fan", "nickname" to "Fan"),
            "seatNo" to 1, "applyAt" to 1L, "expireAt" to 31L))
        val expire = System.currentTimeMillis() / 1000 + 30
        // The stub holds one apply, so the shared apply count becomes 1 and a prompt tagged for
        // fan opens.
        anchor.onAudienceApply(PartyApply(AccountItem("fan", "Fan"), 1, expire - 30, expire))
        waitUntil { AbsPartyManager.applySizeLiveData.value == 1 }
        assertEquals(1, AbsPartyManager.applySizeLiveData.value)
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan"))
        // The cancel brings the count back to 0, shows the cancel toast and closes the prompt.
        anchor.onAudienceApplyCancel(com.dorbetia.live.party.bean.socket.PartyApplyCancel("fan"))
        waitUntil { AbsPartyManager.applySizeLiveData.value == 0 }
        assertEquals(0, AbsPartyManager.applySizeLiveData.value)
        assertEquals(fragment.getString(R.string.live2_party_audience_apply_cancel), ShadowToast.getTextOfLatestToast())
        waitUntil { fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan") == null }
        assertTrue(fragment.childFragmentManager.findFragmentByTag("PartyModeApplyDialog-fan") == null)
        // Dismissing a prompt that is already gone is called with no assert; the test only needs
        // the call not to throw.
        PartyModeApplyDialog.dismiss(fragment.childFragmentManager, AccountItem("fan"))
    }
}
