/*
 * Declares what a party room's seat grid must offer to the code that runs it: the room id, a
 * context, the tap callbacks it passes on, the seat list it is given with setSeatData, and the
 * on-screen rect of a seat. The first six callback slots match those of BaseSeatView. The others
 * cover disconnect, apply and invite replies, and the local user's own seat.
 */
package com.dorbetia.live.party.widget

import android.content.Context
import android.graphics.Rect
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat

/** A tap on a seat, for the seat's user. */
interface SeatOperationCallback {
    fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean)
}

/** The seat grid as the party's message relay drives it. */
interface ISeatGroup {
    var roomId: Int
    fun requireContext(): Context
    var onAudienceApply: ((Int) -> Unit)?
    var showAudienceSeatOperationDialog: ((seatInfo: LiveRoomPartySeat, isAdminShow: Boolean) -> Unit)?
    var showInviteDialog: ((Boolean) -> Unit)?
    var showUserCard: SeatOperationCallback?
    var showAnchorSeatOperationDialog: SeatOperationCallback?
    var showAdminSeatOperationDialog: SeatOperationCallback?
    var onClickDisconnectCallback: SeatOperationCallback?
    var onApplyClickCancelCallback: SeatOperationCallback?
    var onInviteClickCancelCallback: SeatOperationCallback?
    var onApplyRefuseCallback: SeatOperationCallback?
    var onApplyAcceptCallback: SeatOperationCallback?
    var selfOnSeatCallback: ((seatInfo: LiveRomPartySeatUIModel?) -> Unit)?
    fun refresh()
    fun setSeatData(seatData: List<LiveRoomPartySeat>)
    /**
     * The result is nullable, so callers must handle a seat that has no rect.
     */
    fun getSeatViewRect(seatNo: Int): Rect?
    fun onLoginSuccess()
}
