/*
 * Provides a debug menu for a party room. Each item either edits the party state held by
 * RoomStatusDAO and republishes it, or feeds a made-up WebSocketResult to the room's
 * PartyRoomSocketListener as if the server had sent it. Builder resolves the listener, the room
 * and a LiveRoomParty snapshot once, when it is constructed. It then builds a MaterialDialog whose
 * items depend on anchor role and seat. Item work runs on a new background thread, and any UI is
 * posted back to the main thread. State edits end in postParty(). The select* helpers block their
 * caller until a Select*Runnable dialog resumes its continuation.
 */
package com.dorbetia.live.party.dialog

import android.content.Context
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.exclusionStrategyGson
import com.dorbetia.live.base.utils.prettyJson
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.propertymap.RoomStatus
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.event.RpAuthStatusEvent
import com.dorbetia.live.party.bean.LiveRoomPartySeatInvite
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.bean.socket.PartySeatInviteBroadcast
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.socket.PartyRoomSocketListener
import com.dorbetia.live.socket.RoomSocketListener
import com.dorbetia.socket.WebSocketResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ThreadUtils
import io.reactivex.Observable
import kotlin.coroutines.suspendCoroutine
import kotlin.math.absoluteValue
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

/**
 * 聚会调试工具
 */
class PartyDebugDialog {

    /**
     * Menu mode. SEAT prepends seat-specific items, and NONE is used when no positive seat number
     * was given.
     */
    object Type {
        const val NONE = 0
        const val SEAT = 1
    }

    /**
     * Defaults are evaluated at construction. findListener()!! throws if no RoomSocketListener is
     * registered. type is derived from seatNo > 0, so seatNo 3 gives SEAT, while seatNo 0 or -1
     * gives NONE even though 0 is a valid index elsewhere.
     */
    class Builder(
        val context: Context = ActivityUtils.getTopActivity(),
        val seatNo: Int = -1,
        val accountId: String = "",
        val socketListener: PartyRoomSocketListener = findListener()!!,
        val type: Int = if (seatNo > 0) Type.SEAT else Type.NONE,
    ) {
        /**
         * Read from the listener on every access, not cached.
         */
        val roomId: Int
            get() = socketListener.roomId
        val isAnchor: Boolean
            get() = socketListener.isAnchor
        /**
         * Resolved through the listener's fragment on every access.
         */
        val roomDetail: RoomDetail get() = socketListener.fragment.roomDetail

        /**
         * Reaches the DAO's "roomStatus" field by reflection, so renaming that field breaks every
         * caller here.
         */
        fun roomStatus(): RoomStatus {
            return ReflectUtils.reflect(RoomStatusDAO.getInstance(roomId))
                    .field("roomStatus").get<RoomStatus>()
        }

        /**
         * Re-reads the party on each call. Use this when the object currently in the DAO is
         * needed, rather than the construction-time snapshot below.
         */
        fun partyStatus(): LiveRoomParty {
            return roomStatus().liveRoomParty
        }

        /**
         * Snapshot taken once, when the Builder is created. It is declared before builder so the
         * item callbacks can use it. If the DAO later swaps in a new LiveRoomParty, edits made
         * through this field are not seen by partyStatus().
         */
        val partyStatus = partyStatus()

        /**
         * Uses postValue, so it works from the background threads that the menu handlers run on.
         * It posts whatever party object the DAO currently holds.
         */
        fun postParty() {
            val party = partyStatus()
            RoomStatusDAO.getInstance(roomId).liveRoomPartyLiveData.postValue(party)
        }

        /**
         * Blocks the calling thread until SelectSeatRunnable resumes the continuation on the main
         * thread. It must therefore be called off the main thread, or the dialog could never be
         * shown while this thread waits.
         */
        @Throws(InterruptedException::class)
        fun selectSeat(title: String = ""): Int = runBlocking {
            suspendCoroutine<Int> { cont ->
                ThreadUtils.runOnUiThread(SelectSeatRunnable(cont, this@Builder, title))
            }
        }

        /**
         * Random.nextInt() can be negative, so ids like "-42" are possible.
         */
        internal fun randomAccountId(): String {
            return Random.nextInt().toString()
        }

        /**
         * The list is assembled by prepending, so later blocks land in front. For example, an
         * anchor with no seat gets 4, 5, 6 and then the json item. A non-anchor with a seat gets
         * 收礼值, 名字超长文案, the json item and RpAuthStatusEvent.
         */
        val builder = MaterialDialog.Builder(context).apply {
            val list = if (isAnchor) {
                arrayListOf(
                    "6.断开连线用户",
                )
            } else {
                arrayListOf<String>()
            }
            when (type) {
                Type.NONE -> {
                    if (isAnchor) {
                        list.addAll(0, listOf(
                            "4.保存聚会房间设置",
                            "5.设置座位设置",
                        ))
                    }
                }
                Type.SEAT -> {
                    if (isAnchor) {
                        list.addAll(0, listOf())
                    } else {
                        list.addAll(0, listOf())
                    }
                }
            }
            // Prepended after the role-based items, so these two always come first in SEAT mode.
            if (type == Type.SEAT) {
                list.addAll(0, listOf(
                    "收礼值",
                    "名字超长文案"
                ))
            }
            list.add("状态同步json")
            if (!isAnchor) {
                list.add("RpAuthStatusEvent")
            }

            // Handlers match on the label text, so a label here and its branch below must stay
            // identical.
            items(list).itemsCallback { dialog, _, _, txt ->
                Thread {
                    // Uses the construction-time snapshot for a seat index of 0 or more. Otherwise
                    // it uses the account of an empty placeholder seat numbered -1.
                    val targetAccount = (if (seatNo >= 0) partyStatus.seats[seatNo] else LiveRoomPartySeat.empty(-1)).account
                    // Fresh party from the DAO, used by branches that edit and then post.
                    val party = partyStatus()
                    // A branch that yields a WebSocketResult gets dispatched below. Unit, null and
                    // other values are ignored.
                    val result = when (txt) {
                        "状态同步json" -> {
                            // Serialising and showing the dialog both happen on the main thread.
                            ThreadUtils.runOnUiThread {
                                if ((party as Any) is Observable<*>) {
                                    throw RuntimeException("io.reactivex.Observable can not to json")
                                }
                                // Serialised with exclusionStrategyGson, so the dump follows that
                                // instance's exclusion rules, and then pretty-printed.
                                val json = exclusionStrategyGson.toJson(party)
                                MaterialDialog.Builder(dialog.context)
                                    .content(json.prettyJson())
                                    .positiveText("ok")
                                    .show()
                            }
                        }
                        "4.保存聚会房间设置" -> {
                            saveSetting()
                        }
                        "5.设置座位设置" -> {
                            // Guards against the -1 default. Any non-negative index goes on to
                            // saveSeatSetting.
                            if (seatNo < 0) {
                                "必须选一个座位".toast()
                            } else {
                                saveSeatSetting(seatNo)
                            }
                        }
                        "6.断开连线用户" -> {
                            disconnect(seatNo)
                        }
                        "6.1 被断开连线" -> {
                            val seat = seatNo
                            if (seat < 0) {
                                "必须选一个座位".toast()
                                null
                            } else {
                                party.clearSeat(seat)
                                postParty()
                                if (targetAccount?.accountId == roomDetail.myId) {
                                    val disconnet = PartySeatDisconnet(seat, 0, "", targetAccount)
                                    if ((disconnet as Any) is Observable<*>) {
                                        throw RuntimeException("io.reactivex.Observable can not to json")
                                    }
                                    val json = disableHtmlGson.toJson(disconnet)
                                    WebSocketResult(
                                        10205,
                                        WebSocketResult.Body(json)
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                        "收礼值" -> {
                            // The input dialog needs the main thread. Its callback writes the
                            // typed number into the fresh party's seat and republishes it.
                            ThreadUtils.runOnUiThread {
                                MaterialDialog.Builder(this@Builder.context)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)//输入格式为纯数字
                                    .input(
                                        "输入收礼值",
                                        Random.nextInt(9999).toString(),
                                        false
                                    ) { dialog, input ->
                                        val giftValue = party.getSeatGiftValue(seatNo)
                                        party.setSeatGiftValue(seatNo, input.toString().toInt())
                                        postParty()
                                    }
                                    .show()
                            }
                        }
                        "座上用户发起公屏邀请"-> {
                            val broadcast = PartySeatInviteBroadcast(
                                AccountItem(
                                    "a",
                                    "用户A"
                                )
                            )
                            if ((broadcast as Any) is Observable<*>) {
                                throw RuntimeException("io.reactivex.Observable can not to json")
                            }
                            val json = disableHtmlGson.toJson(broadcast)
                            WebSocketResult(
                                10220,
                                WebSocketResult.Body(json)
                            )
                        }
                        "名字超长文案" -> {
                            // Edits the nickname in place on the fresh party object, then
                            // republishes so views can be checked with overlong text.
                            party.seats[seatNo].account?.nickname = "超长文案超长文案超长文案超长文案超长文案超长文案"
                            postParty()
                        }
                        "RpAuthStatusEvent" -> {
                            // Posted on the default EventBus from this background thread.
                            EventBus.getDefault().post(RpAuthStatusEvent())
                        }
                        else -> null
                    }
                    // A single result goes straight to the listener. A collection has its
                    // WebSocketResult elements delivered in order and other elements skipped.
                    when (result) {
                        is WebSocketResult -> {
                            socketListener.onMessage(result)
                        }

                        is Collection<*> -> {
                            result.filterIsInstance<WebSocketResult>().forEach { socketListener.onMessage(it) }
                        }
                    }
                }.start()
            }
        }

        /**
         * Edits the construction-time snapshot, then posts the DAO's current party. The two are
         * the same object only while the DAO still holds the snapshot.
         */
        private fun saveSetting() {
            ThreadUtils.runOnUiThread {
                MaterialDialog.Builder(context)
                    .items(
                        "摄像头-开启", "摄像头-关闭",
                    )
                    .itemsCallback { _, view, i, text ->
                        when (text) {
                            "摄像头-开启"-> {
                                partyStatus.globalOpenCamera = true
                            }
                            "摄像头-关闭" -> {
                                partyStatus.globalOpenCamera = false
                            }
                        }
                        postParty()
                    }
                    .show()
            }
        }

        /**
         * Same pattern per seat. seatNo must be a valid index into seats, and the caller checks
         * only that it is not negative.
         */
        private fun saveSeatSetting(seatNo: Int) {
            ThreadUtils.runOnUiThread {
                MaterialDialog.Builder(context)
                    .items(
                        "麦克风-开启",
                        "麦克风-关闭",
                        "摄像头-开启",
                        "摄像头-关闭",
                    )
                    .itemsCallback { _, view, i, text ->
                        when (text) {
                            "麦克风-开启" -> {
                                partyStatus.seats[seatNo].seatOpenMic = true
                            }
                            "麦克风-关闭" -> {
                                partyStatus.seats[seatNo].seatOpenMic = false
                            }
                            "摄像头-开启"-> {
                                partyStatus.seats[seatNo].seatOpenCamera = true
                            }
                            "摄像头-关闭" -> {
                                partyStatus.seats[seatNo].seatOpenCamera = false
                            }
                        }
                        postParty()
                    }
                    .show()
            }
        }

        /**
         * Blocks until SelectAudienceRoleRunnable resumes, and has the same off-main-thread
         * requirement as selectSeat.
         */
        @Throws(InterruptedException::class)
        fun selectAudienceRole() : AccountItem = runBlocking {
            suspendCoroutine<AccountItem> { cont ->
                ThreadUtils.runOnUiThread(SelectAudienceRoleRunnable(cont, this@Builder))
            }
        }

        /**
         * Blocks until SelectIsAcceptRunnable resumes with the chosen boolean.
         */
        @Throws(InterruptedException::class)
        fun selectIsAccept(): Boolean = runBlocking {
            suspendCoroutine<Boolean> { cont ->
                ThreadUtils.runOnUiThread(SelectIsAcceptRunnable(cont, this@Builder))
            }
        }

        /**
         * Blocks until SelectOpenRunnable resumes with true only for "开".
         */
        @Throws(InterruptedException::class)
        fun selectOpen(): Boolean = runBlocking {
            suspendCoroutine<Boolean> { cont ->
                ThreadUtils.runOnUiThread(SelectOpenRunnable(cont, this@Builder))
            }
        }

        /**
         * Accepting seats the account in the first empty, active seat with status 2 and
         * republishes. If no such seat exists it toasts and sends nothing. Rejecting skips
         * seating. In both sent cases, a PartyApplyResponse is serialised and fed to the listener
         * as message 10218.
         */
        fun applyResponse(roomId: Int, account: AccountItem, isAccept: Boolean) {
            val current = System.currentTimeMillis() / 1000

            val send = if (isAccept) {
                // Searches the fresh party, not the snapshot field.
                val seat = partyStatus().seats.firstOrNull { it.isEmpty && it.isActive }
                if (seat == null) {
                    "没有空座位or启用的座位".toast()
                    false
                } else {
                    seat.account = account
                    seat.status = 2
                    postParty()
                    true
                }
            } else {
                true
            }
            if (send) {
                val response = PartyApplyResponse(
                    roomId,
                    account.accountId,
                    isAccept
                )
                if ((response as Any) is Observable<*>) {
                    throw RuntimeException("io.reactivex.Observable can not to json")
                }
                val json = disableHtmlGson.toJson(response)
                socketListener.onMessage(
                    WebSocketResult(
                        10218,
                        WebSocketResult.Body(json)
                    )
                )
            }
        }

        /**
         * expires is in seconds. Now = 1000 and timeoutSeccond = 30 give 1030. The invite is
         * recorded on the first empty, active seat with status 1. The method returns false, after
         * a toast, when there is none.
         */
        fun inviteMember(roomId: Int, account: AccountItem, timeoutSeccond: Int): Boolean {
            val current = System.currentTimeMillis() / 1000
            val expires = current + timeoutSeccond
            val invite = LiveRoomPartySeatInvite(account, 0, current, 0L, expires)

            val seat = partyStatus.seats.firstOrNull { it.isEmpty && it.isActive }
            if (seat == null) {
                "没有空座位or启用的座位".toast()
                return false
            }
            seat.account = account
            seat.status = 1
            seat.inviting = LiveRoomPartySeatInvite(account, seat.seatNo, current, 0L, expires)
            postParty()
            return true
        }

        /**
         * 主持人取消邀请
         */
        fun cancelInvite(seatNo: Int) {
            // cancelApply, refuseApply and disconnect do the same thing: the seat is emptied
            // through clearSeat and republished.
            clearSeat(seatNo)
        }

        /**
         * 用户拒绝/取消申请
         */
        fun cancelApply(seatNo: Int) {
            clearSeat(seatNo)
        }

        /**
         * 主持人暂不同意
         */
        fun refuseApply(seatNo: Int) {
            clearSeat(seatNo)
        }

        /**
         * 主持人同意申请
         */
        fun acceptApply(roomId: Int, account: AccountItem) {
            // Delegates to applyResponse, so the seat lookup and message 10218 happen there.
            applyResponse(roomId, account, isAccept = true)
        }

        /**
         * 主持人断开用户的连线
         */
        fun disconnect(seatNo: Int) {
            clearSeat(seatNo)
        }

        /**
         * Clears the seat on the snapshot, then republishes.
         */
        fun clearSeat(seatNo: Int) {
            partyStatus.clearSeat(seatNo)
            postParty()
        }

        /**
         * Deactivating a seat also removes its occupant. Reactivating only flips the flag.
         */
        fun setSeatConfigActive(roomId: Int, seatNo: Int, isActive: Boolean) {
            partyStatus.seats[seatNo].isActive = isActive
            if (!isActive) {
                partyStatus.clearSeat(seatNo)
            }
            postParty()
        }

        /**
         * The listener handles both messages before status is set to 1 and posted.
         */
        fun startParty() {
            listOf(WebSocketResult(10201, WebSocketResult.Body()), WebSocketResult(10091, WebSocketResult.Body()))
                .forEach(socketListener::onMessage)
            partyStatus.status = 1
            postParty()
        }

        /**
         * The reverse order of startParty: state is reset and posted first, and then the listener
         * gets its messages.
         */
        fun stopParty() {
            partyStatus.reset()
            postParty()
            listOf(WebSocketResult(10207, WebSocketResult.Body()), WebSocketResult(10091, WebSocketResult.Body()))
                .forEach(socketListener::onMessage)
        }

        /**
         * Builds and shows the menu assembled at construction.
         */
        fun show(): MaterialDialog {
            return builder.show()
        }
    }

    companion object {
        const val TAG = "PartyDebugDialog"
        var debug = false

        /**
         * Pool of avatar image URLs picked at random for generated accounts.
         */
        val avatars = listOf(
            "http://cdn.example/images/avatar/bird-512.png",
            "http://cdn.example/images/avatar/042_grizzly_bear_animal_nature_wild-512.png",
            "http://cdn.example/images/avatar/chicken-512.png",
            "http://cdn.example/images/avatar/dog-512.png",
            "http://cdn.example/images/avatar/dove-512.png",
            "http://cdn.example/images/avatar/fish-512.png",
            "http://cdn.example/images/avatar/Panther-512.png",
            "http://cdn.example/images/avatar/shark-512.png",
            "http://cdn.example/images/avatar/sheep-512.png",
            "http://cdn.example/images/avatar/penguin-512.png",
            "http://cdn.example/images/avatar/eagle-512.png",
        )

        /**
         * Pool of headdress resources picked at random by randomAccount.
         */
        val headdresses = listOf(
            "http://assets.example/headdress_coverliveX1_1621941683625.png",
            "http://assets.example/headdress_coverX_1621942193357.svga",
            "http://assets.example/headdress_coverliveX5_1621942279401.png",
            "http://assets.example/live_activity_202106victor_head_2.png",
            "http://assets.example/headdress_coverliveX8_1621942420839.png",
            ""
        )

        /**
         * Random.nextInt() = -42 gives id "42", nickname "用户42", a random avatar and a random
         * headdress.
         */
        fun randomAccount(): AccountItem {
            val accountId = Random.nextInt().absoluteValue.toString()
            return AccountItem(accountId, "用户$accountId", avatars.random()).apply {
                headdress = headdresses.random()
            }
        }

        /**
         * Takes the first RoomSocketListener in SocketManager.listeners and returns its party
         * listener. It returns null when none is registered.
         */
        fun findListener(): PartyRoomSocketListener? {
            return SocketManager.listeners.filterIsInstance<RoomSocketListener>().firstOrNull()?.partyRoomSocketListener
        }
    }
}
