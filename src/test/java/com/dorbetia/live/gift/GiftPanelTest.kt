/*
 * Robolectric tests for the gift panel in room 7, backed by BackendStub. openPanel posts
 * OpenGiftEvent on the default EventBus, then looks the panel up by tag in the room's child
 * fragment manager once it has a current gift. desc reads the description text only when its
 * container is visible, so null means the description is hidden. The tests cover opening on a
 * given gift, the debug long-click picker, and when the room's gift list is requested again.
 */
package com.dorbetia.live.gift

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.event.gift.OpenGiftEvent
import com.dorbetia.live.fragment.LiveDetailFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        DevConstants.DEBUG = false
    }

    private fun openPanel(room: LiveDetailFragment, giftId: Int): GiftDialogFragment {
        EventBus.getDefault().post(OpenGiftEvent(giftId))
        // The wait is on currentGift rather than on the fragment alone, because the panel only has
        // a gift once it has loaded one.
        waitUntil { (room.childFragmentManager.findFragmentByTag(GiftDialogFragment.TAG) as? GiftDialogFragment)?.currentGift != null }
        return room.childFragmentManager.findFragmentByTag(GiftDialogFragment.TAG) as GiftDialogFragment
    }

    /**
     * Returns null when gift_desc_view is not visible, whatever its TextView holds.
     */
    private fun desc(panel: GiftDialogFragment): String? = panel.requireView().findViewById<View>(R.id.gift_desc_view)
        .takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.tv_gift_desc)?.text?.toString()

    @Test
    fun aTaskSendOpensThePanelOnItsGiftWithItsDescription() {
        val panel = openPanel(openRoom("7"), 15)
        assertEquals(15, panel.currentGift!!.id)
        // The stub's gift list for room 7 yields four gifts.
        assertEquals(4, panel.requireView().findViewById<RecyclerView>(R.id.rv_gift).adapter!!.itemCount)
        assertEquals("Crown: shown on the room's banner", desc(panel))
        // A gift without a description line hides it.
        panel.select(panel.currentGift!!.copy(id = 7))
        assertEquals(null, desc(panel))
    }

    @Test
    fun theDebugIconPickerShowsASampleDescriptionForThePickedGift() {
        // The long-click picker on the description is expected only in debug mode, so the flag is
        // set before the panel opens.
        DevConstants.DEBUG = true
        val panel = openPanel(openRoom("7"), 7)
        assertEquals(null, desc(panel))
        panel.requireView().findViewById<View>(R.id.gift_desc_view).performLongClick()
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        // A condition that never holds turns waitUntil into a fixed pause for the picker to show
        // its rows.
        waitUntil(300) { false }
        fun texts(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        (texts(picker.recyclerView).first { it.text == "图片" }.parent as View).performClick()
        // Another pause, this time for the picked entry to update the panel's description.
        waitUntil(300) { false }
        assertEquals("礼物说明_012345", desc(panel))
    }

    @Test
    fun theGiftListIsAskedAgainOnlyAfterTheServerChangedIt() {
        val room = openRoom("7")
        fun asked() = BackendStub.requests.count { it.contains("/api/live/gift/room/") }
        // Each open is dismissed and followed by a short pause; the second open must add no room
        // gift-list request, so the count stays at first.
        openPanel(room, 1).dismiss(); waitUntil(100) { false }
        val first = asked()
        openPanel(room, 1).dismiss(); waitUntil(100) { false }
        assertEquals(first, asked())
        // With this flag set, the next open asks for the room's list again, and the count is
        // expected to rise above first.
        GiftDialogFragment.forceQueryByRoomNextOpen = true
        openPanel(room, 1)
        waitUntil { asked() > first }
        assertTrue(asked() > first)
    }
}
