/*
 * Checks that PartyDebugDialog.Builder's fake messages change room 7's party state as real ones
 * would. The builder takes its room id from the open room. A fake accepted apply seats an account
 * on the first free seat. A fake stop ends the party, clears that seat and shows the close toast.
 * tearDown clears the process-wide login and self-seat data.
 */
package com.dorbetia.live.party

import backend.BackendStub
import com.dorbetia.live.R
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.party.dialog.PartyDebugDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The party debug tool's fake messages reach the room's party handlers. */
@RunWith(RobolectricTestRunner::class)
class PartyDebugDialogTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "viewer1"; nickname = "Viewer"; mobile = "100" })
    }

    /** The login is the process's: the next test class starts logged out. */
    @After
    fun tearDown() {
        DataJavaModule.clear()
        PartyAudienceManager.selfSeatData.value = null
    }

    @Test
    fun fakeSeatChangesAndPartyStopReachTheRoom() {
        val fragment = openRoom("7")
        // Built with only the activity, the builder finds room 7 from the open room.
        val builder = PartyDebugDialog.Builder(context = fragment.requireActivity())
        assertEquals(7, builder.roomId)

        // An accepted apply puts the account on the first free seat.
        builder.applyResponse(7, AccountItem("fan", "Fan"), isAccept = true)
        // The account lands on index 0, the first free seat in an empty party.
        waitUntil { RoomStatusDAO.getInstance(7).liveRoomPartyLiveData.value?.getSeatIndex("fan") == 0 }
        assertEquals(0, RoomStatusDAO.getInstance(7).liveRoomParty.getSeatIndex("fan"))

        builder.stopParty()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fragment.getString(R.string.live2_party_close_tips), ShadowToast.getTextOfLatestToast())
        assertFalse(RoomStatusDAO.getInstance(7).liveRoomParty.isPartying)
        // After the stop, getSeatIndex returns -1 because the account sits on no seat.
        assertTrue(RoomStatusDAO.getInstance(7).liveRoomParty.getSeatIndex("fan") == -1)
        // The builder can still show its dialog after sending fake messages.
        assertTrue(builder.show().isShowing)
    }
}
