/*
 * Binds one bottom item to the same holder again and again while the party seats change for viewer
 * "me". With no seat, the apply icon shows. While applying for a seat, an svga asset plays. Once
 * seated, the svga path is cleared and the on-seat icon shows. A click hides the red point and
 * passes the item to the listener.
 */
package com.dorbetia.live.dialog

import android.view.View
import android.widget.FrameLayout
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply
import com.dorbetia.live.party.propertymap.LiveRoomParty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveBottomItemTest {
    @Test
    fun partyItemFollowsTheViewersSeatAndAClickGoesToTheListener() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<LiveBottomItem>()
        // "me" is the viewer's account id, matched against the accounts on the seats.
        val delegate = LiveBottomItemDelegate("me") { clicked.add(it) }
        val holder = delegate.onCreateViewHolder(context, FrameLayout(context))
        // Reads the resource id that the ImageView's drawable was created from, through its
        // shadow.
        val icon = { shadowOf(holder.binding.ivTask.drawable).createdFromResId }

        val party = LiveRoomParty()
        val item = LiveBottomItem(R.string.live_send, R.drawable.live_red_point, showRedPoint = true, party = party)
        delegate.onBindViewHolder(holder, item)
        assertEquals(R.drawable.live_party_mode_apply_bottom_dialog, icon())

        // Party status 1, seat 2 status 1, and a pending application from "me" for seat 2.
        party.status = 1
        party.getSeat(2).status = 1
        party.getSeat(2).applying = LiveRoomPartySeatApply(AccountItem("me", "Me"), 2)
        delegate.onBindViewHolder(holder, item)
        assertEquals("svga/ic_live_room_party_mode_applying.svga", holder.binding.ivTask.svgaAssetsPath)

        party.getSeat(2).applying = null
        // Clearing the application and putting "me" on seat 2 with status 2 counts as being
        // seated.
        party.getSeat(2).status = 2
        party.getSeat(2).account = AccountItem("me", "Me")
        delegate.onBindViewHolder(holder, item)
        assertNull(holder.binding.ivTask.svgaAssetsPath)
        assertEquals(R.drawable.live_party_mode_on_seat_bottom_dialog, icon())

        assertEquals(View.VISIBLE, holder.binding.viewTaskRedPoint.visibility)
        holder.itemView.performClick()
        // The red point becomes INVISIBLE, not GONE, so it still takes up space.
        assertEquals(View.INVISIBLE, holder.binding.viewTaskRedPoint.visibility)
        assertEquals(listOf(item), clicked)
    }
}
