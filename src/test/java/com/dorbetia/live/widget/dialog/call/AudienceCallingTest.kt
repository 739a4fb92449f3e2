/*
 * Checks the audience mic-link panel `AudienceCallingDialog`, from both the viewer side and the
 * streamer side, in rooms opened through `openRoom` against BackendStub. The looper runs in PAUSED
 * mode, so every step that waits on a server reply or socket message goes through `waitUntil`. The
 * expected list sizes (two queued rows, three once another joins) come from the room queues the
 * backend holds. The tests cover asking and cancelling, the two accept slots and the refusal of a
 * third, a socket-driven accept followed by hang-up, and a panel restored after the activity is
 * recreated.
 */
package com.dorbetia.live.widget.dialog.call

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.R
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.fragment.LiveDetailPullFragment
import com.dorbetia.live.viewmodel.AudienceCallViewModel
import com.dorbetia.live.widget.dialog.UserCardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AudienceCallingTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun viewerSeesTheQueueAsksAndCancels() {
        val fragment = openRoom("21")
        // Opens the panel through the room's own button, so it lands in the room fragment's child
        // manager under the tag "AudienceCallingDialog".
        fragment.binding.tvAudienceCall.performClick()
        val fm = fragment.childFragmentManager
        waitUntil { (fm.findFragmentByTag("AudienceCallingDialog") as? AudienceCallingDialog)?.view != null }
        val dialog = fm.findFragmentByTag("AudienceCallingDialog") as AudienceCallingDialog
        val b = dialog.binding
        waitUntil { b.rvCallingList.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, b.btCall.visibility)
        assertEquals(View.GONE, b.btInvite.visibility)
        // With no one linked, the first slot shows the "no use" placeholder string.
        assertEquals(getString(R.string.live_audience_call_no_use), b.tvName1.text.toString())

        b.btCall.performClick()
        waitUntil { b.btCancelCall.visibility == View.VISIBLE }
        // A successful ask pulls the list again: the viewer's own row shows.
        waitUntil { b.rvCallingList.adapter?.itemCount == 3 }
        assertEquals(3, b.rvCallingList.adapter?.itemCount)
        assertTrue(BackendStub.requests.any { it.startsWith("POST /api/live/s2a/audience/apply/") })
        // Each room has its own queue: another room's still holds its two.
        val other = AudienceCallingDialog.create(99, false, AudienceCallingDialog.TYPE_NO_CALL, "viewer1", fragment.roomDetail, null)
        other.show(fm, "other")
        waitUntil { other.view != null && other.binding.rvCallingList.adapter?.itemCount == 2 }
        assertEquals(2, other.binding.rvCallingList.adapter?.itemCount)
        other.dismiss()

        b.btCancelCall.performClick()
        waitUntil { b.btCall.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.btCancelCall.visibility)
    }

    @Test
    fun streamerAcceptsRowsIntoTheTwoSlotsAndIsRefusedAThird() {
        // A third queued row is added so that, after two accepts fill both slots, one row is left
        // to be refused.
        LiveRoomRoutes.callQueue(BackendStub, 22).add(mapOf("id" to "fan3", "nickname" to "Fan three", "icon" to ""))
        val fragment = openRoom("22")
        // Waits for the room's live socket to open first, because accepted viewers reach the slots
        // through socket messages.
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        val dialog = AudienceCallingDialog.create(22, true, AudienceCallingDialog.TYPE_NO_CALL, "streamer22", fragment.roomDetail, null)
        dialog.show(fragment.childFragmentManager, "calling")
        waitUntil { dialog.view != null && dialog.binding.rvCallingList.adapter?.itemCount == 3 }
        val list = dialog.binding.rvCallingList
        val b = dialog.binding
        assertEquals(View.VISIBLE, b.btInvite.visibility)
        // Waits until the list shows `left` rows, accepts the top one and waits for the count to
        // drop by one. This way each accept is confirmed before the next row is read.
        fun acceptFirstRow(left: Int) {
            waitUntil { list.childCount == left }
            list.getChildAt(0).findViewById<View>(R.id.btn_call)!!.performClick()
            waitUntil { list.adapter?.itemCount == left - 1 }
        }
        // Each accepted viewer's link (message 10066) takes a slot, with its kick button.
        acceptFirstRow(3)
        waitUntil { b.btnCancel1.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.btnCancel2.visibility)
        acceptFirstRow(2)
        waitUntil { b.btnCancel2.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.btnCancel2.visibility)
        // Each slot names its viewer from the rows that the list handed the room.
        assertEquals("Fan one", b.tvName1.text.toString())
        assertEquals("Fan two", b.tvName2.text.toString())
        // Both slots taken: a third accept is refused without asking the server.
        waitUntil { list.childCount == 1 }
        // The accept button on the last row must be rejected on the client side.
        list.getChildAt(0).findViewById<View>(R.id.btn_call)!!.performClick()
        assertEquals("Both mic-link slots are taken", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Only the two earlier accepts reached the server; the refused third sent no request.
        assertEquals(2, BackendStub.requests.count { it.startsWith("POST /api/live/s2a/streamer/accept/") })
    }

    @Test
    fun theStreamerTakesTheViewerOnMicAndTheViewerHangsUp() {
        val fragment = openRoom("23")
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        fragment.binding.tvAudienceCall.performClick()
        waitUntil { (fragment.childFragmentManager.findFragmentByTag("AudienceCallingDialog") as? AudienceCallingDialog)?.view != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("AudienceCallingDialog") as AudienceCallingDialog
        val b = dialog.binding
        waitUntil { b.rvCallingList.adapter?.itemCount == 2 }
        b.btCall.performClick()
        waitUntil { b.btCancelCall.visibility == View.VISIBLE }
        waitUntil { b.rvCallingList.adapter?.itemCount == 3 }

        // The streamer accepts: the room's socket tells the viewer, whose panel offers Hang up.
        ViewModelProvider(fragment.requireActivity()).get(AudienceCallViewModel::class.java).acceptAudienceCall("viewer1", false, 23)
        waitUntil { b.btQuit.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.btQuit.visibility)
        waitUntil { b.tvName1.text.toString() == "Viewer" }
        assertEquals("Viewer", b.tvName1.text.toString())
        // Besides the panel, the room fragment itself must report that the viewer is linked.
        assertTrue(fragment.isAudienceLink())

        b.btQuit.performClick()
        waitUntil { !fragment.isAudienceLink() }
        assertFalse(fragment.isAudienceLink())
        assertEquals(View.VISIBLE, b.btCall.visibility)
    }

    @Test
    fun aDialogRestoredByTheSystemOpensTheUserCardFromAnAvatar() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveDetailActivity::class.java).putExtra("roomId", "24")
        val controller = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup()
        // Looked up anew on each call because `recreate()` replaces the activity, the room
        // fragment and the panel. Holding on to old references would read destroyed views.
        fun room() = controller.get().supportFragmentManager.findFragmentByTag("LiveDetailFragment") as LiveDetailPullFragment
        fun calling() = room().childFragmentManager.findFragmentByTag("AudienceCallingDialog") as? AudienceCallingDialog
        // The room button is only clicked once the room detail has loaded.
        waitUntil { room().roomDetailLiveData.value != null }
        room().binding.tvAudienceCall.performClick()
        waitUntil { calling()?.view != null }

        // Recreation destroys and restores the panel from saved state. The restored panel must
        // still reload its list and handle avatar clicks.
        controller.recreate()
        waitUntil { calling()?.view != null && calling()!!.binding.rvCallingList.childCount == 2 }
        val list = calling()!!.binding.rvCallingList
        assertEquals(2, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.bziv_avatar)!!.performClick()
        val card = ShadowDialog.getLatestDialog() as UserCardDialog
        // The first row's avatar opens a `UserCardDialog` for that row's account, "fan1". Its name
        // then loads as "User fan1".
        assertEquals("fan1", card.accountId)
        waitUntil { card.account != null }
        assertEquals("User fan1", card.binding.tvName.text.toString())
    }

    private fun getString(res: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(res)
}
