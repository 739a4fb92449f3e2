package com.dorbetia.live.party.bean.socket

import com.dorbetia.live.base.bean.room.AccountItem

// The party messages of the room socket (the body of a WebSocketResult); times are in seconds.

data class PartyApply(
    val account: AccountItem = AccountItem(),
    val seatNo: Int = 0,
    val applyAt: Long = 0L,
    val expireAt: Long = 0L,
)

data class PartyApplyCancel(val accountId: String = "") {
    /** The account that took back its apply, made from the message's [accountId] when it is read. */
    val account: AccountItem get() = AccountItem(accountId)
}

data class PartyApplyResponse(
    val roomId: Int = 0,
    val accountId: String = "",
    val isAccept: Boolean = false,
    val sid: String = "",
    val pushUrl: String = "",
)

data class PartyApplyTimeout(val accountId: String = "")

data class PartyInvite(val account: AccountItem = AccountItem(), val inviteAt: Long = 0L, val expire: Long = 0L)

data class PartyInviteCancel(val account: AccountItem = AccountItem())

data class PartyInviteResponse(val account: AccountItem = AccountItem(), val isAccept: Boolean = false)

data class PartyInviteTimeout(val account: AccountItem = AccountItem())

data class PartyMemberLeaveSeat(val account: AccountItem = AccountItem())

/** A seat taken from its user; [type] 1 when a manager (named [manager]) did it, 0 for the anchor. */
data class PartySeatDisconnet(
    val seatNo: Int = 0,
    val type: Int = 0,
    val manager: String = "",
    val account: AccountItem = AccountItem(),
) {
    val isManager: Boolean get() = type == 1
}

data class PartySeatInviteBroadcast(val account: AccountItem = AccountItem())

class PartySeatRankUpdate

/** The anchor or a manager opened or closed a seat's mic or camera. */
data class SeatConfigAllow(
    val seatNo: Int = 0,
    val isOpen: Boolean = false,
    val isMemberOpen: Boolean = false,
    val isStreamer: Boolean = false,
    val manager: String = "",
)
