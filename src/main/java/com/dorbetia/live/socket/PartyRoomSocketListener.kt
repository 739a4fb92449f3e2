/*
 * Routes a room's party socket messages. accepts filters by message id, and onMessage logs the
 * body and hops to the main thread. handle then parses the JSON with Gson into the bean for that
 * id. The full party state goes into the room's RoomStatusDAO entry. Every other handled id
 * becomes a call on the fragment's partyInterface. Work waits on the UI thread and is skipped when
 * the fragment's view no longer exists.
 */
package com.dorbetia.live.socket

import com.blankj.utilcode.util.ThreadUtils
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyCancel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout
import com.dorbetia.live.party.bean.socket.PartyInvite
import com.dorbetia.live.party.bean.socket.PartyInviteCancel
import com.dorbetia.live.party.bean.socket.PartyInviteResponse
import com.dorbetia.live.party.bean.socket.PartyInviteTimeout
import com.dorbetia.live.party.bean.socket.PartyMemberLeaveSeat
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.bean.socket.PartySeatRankUpdate
import com.dorbetia.live.party.bean.socket.SeatConfigAllow
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.socket.WebSocketResult

/**
 * The party messages of the room socket: the party's state goes to the room status, each event
 * to the room's PartyInterface, on the main thread.
 */
class PartyRoomSocketListener(val fragment: LiveDetailFragment) {
    /**
     * Read from the fragment on each access, so they follow its current room and role.
     */
    val roomId: Int get() = fragment.roomId
    val isAnchor: Boolean get() = fragment.isAnchor
    private val gson = GsonHelper.getGson()

    /** Whether this listener takes messages of that id. */
    fun accepts(msgId: Int): Boolean = msgId in PARTY_START..PARTY_SEAT_RANK || msgId == PARTY_STATE

    fun onMessage(result: WebSocketResult) {
        if (!accepts(result.msgId)) return
        // A message without a body is handled as an empty string.
        val data = result.body?.data ?: ""
        LogManager.d(TAG, "party message ${result.msgId}: $data")
        // The view check runs inside the posted block, so a view destroyed before the block runs
        // also drops the message.
        ThreadUtils.runOnUiThread { if (fragment.view != null) handle(result.msgId, data) }
    }

    /**
     * Reified so each call site picks the bean class from its type argument.
     */
    private inline fun <reified T> parse(data: String): T = gson.fromJson(data, T::class.java)

    private fun handle(msgId: Int, data: String) {
        val party = fragment.partyInterface
        when (msgId) {
            // The ?.let skips the status update when parsing yields null.
            PARTY_STATE -> parse<LiveRoomParty?>(data)?.let { RoomStatusDAO.getInstance(roomId).updateLiveRoomParty(it) }
            PARTY_START -> party.startParty()
            // Start and close carry no payload, so their data is not parsed.
            PARTY_CLOSE -> party.closeParty()
            PARTY_SEAT_DISCONNECT -> party.onSeatDisconnect(parse<PartySeatDisconnet>(data))
            PARTY_INVITE -> party.onInvite(parse<PartyInvite>(data))
            PARTY_INVITE_CANCEL -> party.onInviteCancel(parse<PartyInviteCancel>(data))
            PARTY_INVITE_RESPONSE -> party.onInviteResponse(parse<PartyInviteResponse>(data))
            PARTY_INVITE_TIMEOUT -> party.inviteTimeout(parse<PartyInviteTimeout>(data))
            PARTY_APPLY -> party.onAudienceApply(parse<PartyApply>(data))
            PARTY_APPLY_CANCEL -> party.onAudienceApplyCancel(parse<PartyApplyCancel>(data))
            PARTY_APPLY_TIMEOUT -> party.onApplyOvertime(parse<PartyApplyTimeout>(data))
            PARTY_MEMBER_LEAVE_SEAT -> party.onMemberLeaveSeat(parse<PartyMemberLeaveSeat>(data))
            PARTY_APPLY_RESPONSE -> party.applyResponse(parse<PartyApplyResponse>(data))
            PARTY_SEAT_CONFIG_MIC -> party.seatConfigAllowMic(parse<SeatConfigAllow>(data))
            PARTY_SEAT_CONFIG_CAMERA -> party.seatConfigAllowCamera(parse<SeatConfigAllow>(data))
            // An id that passes accepts but has no branch here, such as
            // PARTY_SEAT_INVITE_BROADCAST, is logged and then ignored.
            PARTY_SEAT_RANK -> party.updateSeatRank(parse<PartySeatRankUpdate>(data))
        }
    }

    /**
     * accepts takes every id from PARTY_START to PARTY_SEAT_RANK inclusive, plus PARTY_STATE,
     * which lies outside that range.
     */
    companion object {
        private const val TAG = "PartyRoomSocketListener"
        /** The party's whole state (the room status part). */
        const val PARTY_STATE = 10091
        const val PARTY_START = 10201
        const val PARTY_SEAT_DISCONNECT = 10205
        const val PARTY_CLOSE = 10207
        const val PARTY_INVITE = 10210
        const val PARTY_INVITE_CANCEL = 10211
        const val PARTY_INVITE_RESPONSE = 10212
        const val PARTY_INVITE_TIMEOUT = 10213
        const val PARTY_APPLY = 10214
        const val PARTY_APPLY_CANCEL = 10215
        const val PARTY_APPLY_TIMEOUT = 10216
        const val PARTY_MEMBER_LEAVE_SEAT = 10217
        const val PARTY_APPLY_RESPONSE = 10218
        /** Someone on a seat invites the room to the party (shown on the public screen, not here). */
        const val PARTY_SEAT_INVITE_BROADCAST = 10220
        const val PARTY_SEAT_CONFIG_MIC = 10221
        const val PARTY_SEAT_CONFIG_CAMERA = 10222
        const val PARTY_SEAT_RANK = 10223
    }
}
