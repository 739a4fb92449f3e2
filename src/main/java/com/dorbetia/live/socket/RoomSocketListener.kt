/*
 * Parses each text frame of the room socket into a WebSocketResult and gives ids that
 * PartyRoomSocketListener accepts to that listener straight away, on the socket's thread. Every
 * other message moves to the main thread, where handle turns its data string into the bean for its
 * id. handle first routes the messages any room reacts to: comments, gifts, PK state, star tasks
 * and the streamers' call state. They go to the fragment, its star view model or the room's
 * RoomStatusDAO. Only when the fragment is an AbsLivePushFragment does it route the streamer's
 * call, PK invite and room-status messages. No id appears in both when blocks, and unknown ids
 * match neither.
 */
package com.dorbetia.live.socket

import com.blankj.utilcode.util.ThreadUtils
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.bean.propertymap.PkPropEntry
import com.dorbetia.live.bean.socket.Comment
import com.dorbetia.live.bean.socket.GiftMsg
import com.dorbetia.live.bean.socket.LevelUp
import com.dorbetia.live.bean.socket.PKStatus
import com.dorbetia.live.bean.star.LiveStarTask
import com.dorbetia.live.bean.star.StarEntry
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.bean.socket.CallApply
import com.dorbetia.live.bean.socket.CallMsg
import com.dorbetia.live.bean.socket.LiveCallPkInvite
import com.dorbetia.live.bean.socket.LiveCallPkRefuse
import com.dorbetia.live.bean.socket.RandomMatchInfo
import com.dorbetia.live.bean.socket.RoomStatusMsg
import com.dorbetia.live.bean.socket.S2AConnectStatus
import com.dorbetia.live.push.fragment.AbsLivePushFragment
import com.dorbetia.live.status.bean.LiveCallState
import com.dorbetia.socket.WebSocketResult
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The room socket's messages, handed to the room's parts on the main thread.
 */
class RoomSocketListener(val fragment: LiveDetailFragment) : WebSocketListener() {
    /**
     * One Gson instance parses both the frame and each message's payload.
     */
    private val gson = GsonHelper.getGson()

    /** The party's part of the room's messages. */
    val partyRoomSocketListener = PartyRoomSocketListener(fragment)

    override fun onMessage(webSocket: WebSocket, text: String) {
        // A frame that is not valid JSON, or parses to null, is dropped without being logged.
        val msg = runCatching { gson.fromJson(text, WebSocketResult::class.java) }.getOrNull() ?: return
        // Party ids are checked before the body check, so the party listener gets the whole result
        // even without data, and it runs on the socket's thread, not the main thread.
        if (partyRoomSocketListener.accepts(msg.msgId)) return partyRoomSocketListener.onMessage(msg)
        // Messages other than the party's that have no body or data string stop here and are not
        // logged.
        val data = msg.body?.data ?: return
        LogManager.d(TAG, msg.toString())
        // The view check runs on the main thread when the block runs, so a message that arrives as
        // the fragment's view goes away is dropped instead of reaching a missing view.
        ThreadUtils.runOnUiThread { if (fragment.view != null) handle(msg.msgId, data) }
    }

    /**
     * The room id is read from the fragment once per message, for the RoomStatusDAO lookups below.
     */
    private fun handle(msgId: Int, data: String) {
        val roomId = fragment.roomId
        when (msgId) {
            COMMENT -> fragment.onComment(gson.fromJson(data, Comment::class.java))
            GIFT -> fragment.onGift(gson.fromJson(data, GiftMsg::class.java))
            PK_STATUS -> fragment.updatePkStatus(gson.fromJson(data, PKStatus::class.java), false, TAG)
            PK_SCORE -> fragment.updatePkStatus(gson.fromJson(data, PKStatus::class.java), true, TAG)
            PK_RANK -> fragment.updatePkRank(gson.fromJson(data, PkRankResult::class.java))
            // The DAO is fetched by room id, so the entry reaches that room's instance only.
            PK_PROP_ENTRY -> RoomStatusDAO.getInstance(roomId).pkPropEntryLiveData.value =
                gson.fromJson(data, PkPropEntry::class.java)
            RED_PACKET_ENTER -> fragment.onRedPacketEnter()
            S2A_CONNECT_STATUS -> fragment.onAudienceLinkStatus(gson.fromJson(data, S2AConnectStatus::class.java))
            STAR_ENTRY -> fragment.starViewModel.starEntryLiveData.value = gson.fromJson(data, StarEntry::class.java)
            STAR_TASK_UPDATE -> fragment.starViewModel.starTaskUpdateLiveData.value = gson.fromJson(data, LiveStarTask::class.java)
            STAR_LEVEL_UP -> fragment.starViewModel.starLevelUpLiveData.value = gson.fromJson(data, LevelUp::class.java)
            // One parsed state is set on both the flow and the LiveData, flow first, so collectors
            // of either see the same object.
            LIVE_CALL_STATE -> RoomStatusDAO.getInstance(roomId).let { dao ->
                val state = gson.fromJson(data, LiveCallState::class.java)
                dao.liveCallStateFlow.value = state
                dao.liveCallStateLiveData.value = state
            }
        }
        // The streamer's own messages: calls with other streamers, PK invitations, the room's status.
        val push = fragment as? AbsLivePushFragment ?: return
        when (msgId) {
            // The application's own isCaller flag is passed along, so one dialog call serves both
            // the caller and the called streamer.
            CALL_APPLY -> gson.fromJson(data, CallApply::class.java).let { push.showCallAcceptDialog(it, it.isCaller) }
            CALL_START -> push.websocketLiveLinkStart(gson.fromJson(data, CallMsg::class.java))
            CALL_END -> push.websocketLiveLinkEnd(gson.fromJson(data, CallMsg::class.java))
            PK_INVITE -> push.showPKInviteDialog(gson.fromJson(data, LiveCallPkInvite::class.java))
            PK_REFUSE -> push.onPkRefuse(gson.fromJson(data, LiveCallPkRefuse::class.java))
            RANDOM_MATCH_INFO -> push.updateRandomMatchInfo(gson.fromJson(data, RandomMatchInfo::class.java))
            // Only the status and its message reach the push fragment; the parsed object is not
            // kept.
            ROOM_STATUS -> gson.fromJson(data, RoomStatusMsg::class.java).let { push.onRoomStatusChanged(it.status, it.msg) }
        }
    }

    /**
     * Each constant is compared with WebSocketResult.msgId; S2A_CONNECT_STATUS is handled in the
     * first when, though it is declared last.
     */
    companion object {
        const val TAG = "RoomSocketListener"
        const val COMMENT = 10002
        const val GIFT = 10004
        const val PK_STATUS = 10030
        const val PK_SCORE = 10032
        const val PK_RANK = 10034
        const val PK_PROP_ENTRY = 10036
        const val RED_PACKET_ENTER = 10038
        const val STAR_ENTRY = 10040
        const val STAR_TASK_UPDATE = 10042
        const val STAR_LEVEL_UP = 10044
        const val LIVE_CALL_STATE = 10050
        const val CALL_APPLY = 10052
        const val CALL_START = 10054
        const val CALL_END = 10056
        const val PK_INVITE = 10058
        const val PK_REFUSE = 10060
        const val RANDOM_MATCH_INFO = 10062
        const val ROOM_STATUS = 10064
        /** A viewer's mic link with the streamer connected or finished (S2AConnectStatus). */
        const val S2A_CONNECT_STATUS = 10066
    }
}
