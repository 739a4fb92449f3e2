/*
 * Offers a menu that fabricates server-style socket messages and feeds them straight into the live
 * room's own WebSocketListener, so the room UI can be made to react to chat, gifts, likes, joins,
 * follows, role changes and similar events without any server traffic. Builder builds one
 * MaterialDialog whose labels dispatch in a single when block; most branches open a submenu, build
 * a JSON envelope by hand or through WebSocketResult and Gson, and pass it to sendMessage, which
 * calls onMessage with SocketManager's current socket. One mutable msg variable holds the most
 * recently built envelope across all callbacks. Load-test items run Rx interval streams that stop
 * after a fixed tick count or once takeWhile sees the fragment detached or its activity dead,
 * while other items act directly by reconnecting, reflecting into SocketManager or another dialog,
 * or filling the gift effect adapter.
 */
package com.dorbetia.live.fragment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.base.utils.socket.SocketQualityLogger
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.animview.svga.DownloadUtil
import com.dorbetia.live.base.widget.animview.svga.FileInfo
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.gift.GiftEffect
import com.dorbetia.live.bean.socket.CallMsg
import com.dorbetia.live.bean.socket.Comment
import com.dorbetia.live.bean.socket.CreateOrChangeClub
import com.dorbetia.live.bean.socket.CustomSchema
import com.dorbetia.live.bean.socket.LevelUp
import com.dorbetia.live.bean.socket.SpringFestival2022
import com.dorbetia.live.socket.HomeSocketDebugDialog
import com.dorbetia.live.socket.HomeSocketListener
import com.dorbetia.live.utils.Avatars
import com.dorbetia.socket.WebSocketResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

import kotlin.math.min
import kotlin.random.Random

import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Stateless holder; all state lives in each Builder instance, so every menu opened gets its own
 * random ids and its own msg buffer.
 */
object WebSocketDebugDialog {

    /**
     * The fragment must be attached when this is constructed, because the default context argument
     * calls requireContext and throws otherwise.
     */
    class Builder(val fragment: LiveDetailFragment, val context: Context = fragment.requireContext()) {

        /**
         * The items and the selection callback are added in init; the dialog itself is only built
         * when show is called.
         */
        val builder = MaterialDialog.Builder(context)

        /**
         * Checked on every tick of the load-test streams; the first false ends the stream, so
         * those streams stop once the fragment is detached or its activity is no longer alive,
         * even before their take count is reached.
         */
        private val takeWhile = Predicate<Long> {
            !fragment.isDetached && ActivityUtils.isActivityAlive(fragment.activity)
        }

        /**
         * Like the getters below, this is evaluated on each access rather than cached, so it
         * reflects the fragment's current state; requireActivity throws if the fragment has lost
         * its activity.
         */
        private val activity: Activity
            get() = fragment.requireActivity()

        /**
         * Re-read from the fragment every time, so the ids derived from it follow any room detail
         * the fragment has swapped in.
         */
        private val roomDetail: RoomDetail
            get() = fragment.roomDetail

        private val myId: String
            get() = roomDetail.myId

        /**
         * The non-null assertion throws if the fragment currently has no socket listener.
         */
        private val webSockListener: WebSocketListener
            get() {
                return fragment.getSocketListener()!!
            }
        /**
         * Takes the first registered HomeSocketListener; first throws NoSuchElementException when
         * none is registered.
         */
        private val homeSockListener: HomeSocketListener
            get() {
            return SocketManager.listeners.filterIsInstance<HomeSocketListener>().first()
        }

        /**
         * The non-null assertion throws when SocketManager holds no socket, and every injection
         * path reads this getter.
         */
        private val webSocket: WebSocket
            get() {
                return SocketManager.mWebSocket!!
            }


        /**
         * Builds the menu once per Builder; every nested callback below writes the shared msg
         * variable and then sends it, so each branch must assign msg before sending or the
         * previously built envelope is injected again.
         */
        init {
            // The two fragments wrap the enter-room payload: the opening part starts the escaped
            // inner id string, and the closing part ends the inner object with a hot value and
            // closes the outer envelope, so the id, name and icon are spliced in between.
            @Suppress("LocalVariableName")
                val _10006 = "\"{\\\"id\\\":\\\""
            val _10006Hot = "\\\",\\\"hot\\\":47}\",\"result\":0,\"message\":\"\"}}"
            var msg: String? = null
            // Generated once per Builder, so repeated picks of the other-user like and follow
            // items reuse the same id until a new menu is created.
            val normalId = randomId()
            // Only these labels can be picked from the top menu, and the when block below matches
            // on the label text, so any label changed here has to be changed in the matching
            // branch as well.
            builder.items(listOf(
                "角色变更",
                "礼物",
                "重新连麦",
                "重连webSocket",
                "打开H5",
                "H5RoomSocketListener",
                "声舞春节",
                "HomeSocket",
                "心跳skipOnce"
            ))
                .itemsCallback(object : MaterialDialog.ListCallback {
                    override fun onSelection(
                        dialog: MaterialDialog,
                        itemView: View?,
                        which: Int,
                        text: CharSequence
                    ) {
                        // Each branch keys on the exact label text; a label with no branch does
                        // nothing.
                        when (text) {
                            "评论" -> {
                                // Builds an official-style comment with an icon, hint, action and
                                // one background colour, then nests it inside a 10002 envelope.
                                val comment = Comment().apply {
                                    official = true
                                    this.comment = "点击领取粉丝团礼物"
                                    rightIcon = "https://assets.example/live_pk_rank_X4_1620380025085.png"
                                    hint = "领取"
                                    action = "http://baidu.com"
                                    bgColors = arrayListOf("#874cee")
                                }
                                val json = toJson(comment)
                                // The data field is a JSON string that itself holds JSON, so the
                                // quotes of the serialized Comment are escaped before it is placed
                                // inside that string.
                                msg = """
                                    {
                                      "msg_id": 10002,
                                      "body":
                                      {
                                        "data": "${json.replace("\"", "\\\"")}",
                                        "result": 0,
                                        "message": ""
                                      }
                                    }
                                """.trimIndent()
                                sendMessage(msg)
                            }
                            "聊天" -> {
                                // The account picker decides the id; the comment text is always
                                // the fixed value ggg.
                                showAccountSeletor(object : LiveDetailFragmentDebugger.Callback {
                                    override fun onAccountId(accountId: String, name: String, icon: String) {
                                        // The account id is concatenated raw into the doubly
                                        // escaped inner object, so an id containing quotes or
                                        // backslashes would produce broken JSON.
                                        msg =
                                            "{\"msg_id\":10002,\"body\":{\"data\":\"{\\\"id\\\":\\\"" +
                                                    accountId +
                                                    "\\\",\\\"comment\\\":\\\"ggg\\\"}\",\"result\":0,\"message\":\"\"}}"
                                        sendMessage(msg)
                                    }
                                })
                            }
                            "礼物" -> {
                                // Every submenu item ends in the sendMessage call below; items
                                // that leave giftId at 0 depend on msg having been set, or nulled,
                                // inside their own branch.
                                MaterialDialog.Builder(context)
                                    .items(listOf("别人送-仅自己与主播", "别人送-全部人", "更新礼物列表", "combo x5", "固定comboId"))
                                    .itemsCallback { _, _, which, text ->
                                        var giftId = 0
                                        // Defaults for the fixed gift paths: comboId 0 and combo 1
                                        // unless an item overrides them.
                                        var comboId = 0
                                        var combo = 1
                                        when (text) {
                                            "别人送-仅自己与主播" -> {
                                                giftId = 7
                                            }
                                            "别人送-全部人" -> {
                                                giftId = 15
                                            }
                                            "更新礼物列表" -> {
                                                // Gift-list refresh uses msg_id 10050 with an empty
                                                // data object; giftId stays 0, so the block below
                                                // leaves this msg untouched.
                                                msg = "{\"msg_id\":10050,\"body\":{\"data\":\"{}\",\"result\":0,\"message\":\"\"}}"
                                            }
                                            "combo x5" -> {
                                                // combo len=5
                                                msg = null
                                                // These locals shadow the outer giftId and comboId,
                                                // so the outer giftId stays 0, the fixed-gift block
                                                // below is skipped, and the null msg makes the
                                                // trailing sendMessage a no-op; all five combo
                                                // messages come from the interval instead.
                                                val comboId = Random.nextInt(999)
                                                val repeat = 5
                                                // random throws on an empty collection, so at least
                                                // one stored gift is needed.
                                                val giftId = fragment.giftDAO.all.random().id
                                                // Emits ticks 0 to 4 at 0, 3, 6, 9 and 12 seconds,
                                                // and each tick becomes the combo value; the sends
                                                // happen asynchronously after this callback has
                                                // already returned.
                                                Observable.interval(0, 3, TimeUnit.SECONDS)
                                                    .take(repeat.toLong())
                                                    .subscribe {
                                                        // count comes from nextInt(1, 9), so it lies between
                                                        // 1 and 8 inclusive; combo_id is fixed for the whole
                                                        // run, so all five messages belong to one combo.
                                                        val comboMsg = """{"msg_id":10004,"body":{"data":"{\"id\":\"74c7a98a63aa5b229cbd0888e74e9045\",\"gift_id\":${giftId},\"count\":${Random.nextInt(1, 9)},\"combo_id\":${comboId},\"combo\":$it}","result":0,"message":""}}
"""
                                                        sendMessage(comboMsg)
                                                    }
                                            }
                                            "固定comboId" -> {
                                                // Fixed gift 4 and comboId 1 with a combo between 0
                                                // and 98, so repeated taps always land in the same
                                                // combo id with a random combo count.
                                                giftId = 4
                                                comboId = 1
                                                combo = Random.nextInt(99)
                                            }
                                        }
                                        // Only items that set a gift id build the gift envelope
                                        // here, always with count 10; for example, picking the
                                        // second item gives gift_id 15, combo_id 0, combo 1.
                                        if (giftId > 0) {
                                            msg =
                                                """{"msg_id":10004,"body":{"data":"{\"id\":\"74c7a98a63aa5b229cbd0888e74e9045\",\"gift_id\":${giftId},\"count\":10,\"combo_id\":${comboId},\"combo\":${combo}}","result":0,"message":""}}
"""
                                            ToastUtils.showShort("combo=$combo")
                                        }
                                        // A null msg, as left by the combo path, is ignored by
                                        // sendMessage.
                                        sendMessage(msg)
                                    }.show()
                            }
                            "进入/离开房间" -> {
                                // Both choices first open the account picker, then build their
                                // message inside the picker's callback.
                                MaterialDialog.Builder(activity)
                                    .items(listOf("进入房间", "离开房间"))
                                    .itemsCallback { _, _, _, text ->
                                        if (text == "进入房间") {
                                            showAccountSeletor(object : LiveDetailFragmentDebugger.Callback {
                                                override fun onAccountId(accountId: String, name: String, icon: String) {
                                                    // The inner data object carries id, name, icon and
                                                    // the hot value supplied by the closing fragment.
                                                    msg =
                                                        "{\"msg_id\":10006,\"body\":{\"data\":" +
                                                                _10006 +
                                                                accountId +
                                                                "\\\",\\\"name\\\":\\\"" +
                                                                name + "\\\",\\\"icon\\\":\\\"" +
                                                                icon +
                                                                _10006Hot
                                                    sendMessage(msg)
                                                }
                                            })
                                        } else if (text == "离开房间") {
                                            showAccountSeletor(object : LiveDetailFragmentDebugger.Callback {
                                                override fun onAccountId(accountId: String, name: String, icon: String) {
                                                    // Same shape as the enter message, but with msg_id
                                                    // 10008 and its own hot value written inline.
                                                    msg =
                                                        "{\"msg_id\":10008,\"body\":{\"data\":\"{\\\"id\\\":\\\"" +
                                                                accountId +
                                                                "\\\",\\\"name\\\":\\\"" +
                                                                name +
                                                                "\\\",\\\"icon\\\":\\\"" +
                                                                icon +
                                                                "\\\",\\\"hot\\\":34}\",\"result\":0,\"message\":\"\"}}"
                                                    sendMessage(msg)
                                                }
                                            })
                                        }
                                    }.show()
                            }
                            "点赞" -> {
                                // The first-time variants add new_id, using the Builder's shared
                                // random id or the current user's id; the other variants carry
                                // only the count.
                                MaterialDialog.Builder(context)
                                    .items(listOf("别人-第一次", "别人", "自己-第一次", "自己"))
                                    .itemsCallback { _, _, _, text ->
                                        msg = when (text) {
                                            "别人-第一次" -> {
                                                "{\"msg_id\":10012,\"body\":{\"data\":\"{\\\"new_id\\\":\\\"" +
                                                        normalId + "\\\",\\\"count\\\":1}\",\"result\":0,\"message\":\"\"}}"
                                            }
                                            "别人" -> {
                                                "{\"msg_id\":10012,\"body\":{\"data\":\"{\\\"count\\\":1}\",\"result\":0,\"message\":\"\"}}"
                                            }
                                            "自己-第一次" -> {
                                                "{\"msg_id\":10012,\"body\":{\"data\":\"{\\\"new_id\\\":\\\"" +
                                                        myId + "\\\",\\\"count\\\":1}\",\"result\":0,\"message\":\"\"}}"
                                            }
                                            "自己" -> {
                                                "{\"msg_id\":10012,\"body\":{\"data\":\"{\\\"count\\\":1}\",\"result\":0,\"message\":\"\"}}"
                                            }
                                            else -> null
                                        }
                                        // Runs for every pick; the else branch yields null, which
                                        // sendMessage ignores.
                                        sendMessage(msg)
                                    }.show()
                            }
                            "关注/取消主播" -> {
                                // The chosen id is placed in a 10010 envelope with a fixed
                                // follower_count of 1000.
                                MaterialDialog.Builder(context)
                                    .items(listOf("别人关注", "自己关注", "别人取消关注"))
                                    .itemsCallback { _, _, _, text ->
                                        val accountId = when (text) {
                                            "别人关注" -> {
                                                normalId
                                            }
                                            "自己关注" -> {
                                                myId
                                            }
                                            "别人取消关注" -> {
                                                // This choice only shows a toast and yields null, so
                                                // the let block below is skipped and nothing is
                                                // injected.
                                                ToastUtils.showShort("取消关注，没有websocket消息")
                                                null
                                            }
                                            else -> {
                                                // Any other label falls back to the streamer's
                                                // account id.
                                                roomDetail.room.streamer.accountId
                                            }
                                        }
                                        accountId?.let {
                                            msg =
                                                """{"msg_id":10010,"body":{"data":"{\"id\":\"${accountId}\",\"follower_count\":1000}","result":0,"message":""}}"""
                                            sendMessage(msg)
                                        }
                                    }.show()
                            }
                            "粉团等级" -> {
                                // Falls back to 8 when the fans-club data, its club info or its
                                // level is missing.
                                val level = fragment.liveFansViewModel.fansClubLiveData.value?.clubInfo?.level?.level ?: 8
                                val accountId = myId
                                // Levels above 8 step up by one and everything else becomes 8:
                                // level 12 gives 13, while level 3 or a missing level gives 8.
                                val nextLevel = if (level > 8) level + 1 else 8
                                // Unlike the hand-built strings, these branches serialize a bean
                                // to JSON and let the WebSocketResult overload of sendMessage wrap
                                // it in the envelope.
                                val json = toJson(LevelUp(accountId, true, nextLevel))
                                sendMessage(WebSocketResult(10062, WebSocketResult.Body(json)))
                            }
                            "主播等级" -> {
                                // The level-up is sent for the streamer with a fixed level of 8.
                                val accountId = roomDetail.streamerId
                                val json = toJson(LevelUp(accountId, true, 8))
                                sendMessage(WebSocketResult(10060, WebSocketResult.Body(json)))
                            }
                            "创建or修改粉团" -> {
                                // The suffix is between 0 and 9998, so repeated taps usually give
                                // a different club name.
                                val name = "小麦天团${Random.nextInt(9999)}"
                                val json = toJson(CreateOrChangeClub(true, name))
                                sendMessage(WebSocketResult(10064, WebSocketResult.Body(json)))
                            }
                            "重新连麦" -> {
                                // Does nothing when the room has no calling room; otherwise it
                                // shows the room id and hands the fragment a CallMsg built from
                                // the stored calling data, with no socket message involved.
                                roomDetail.callingRoom?.let {
                                    toast("calling room_id=${it.id}")
                                    fragment.websocketCallConnect(CallMsg().apply {
                                        room = it
                                        pullUrl = roomDetail.callingUrl
                                        zegoSid = roomDetail.zegoSid
                                    })
                                }
                            }
                            "重连webSocket" -> {
                                // The current socket is cancelled with the reason debug before
                                // getWebSocketUrl is called; what that second call then does is
                                // defined in SocketManager.
                                SocketManager.cancel("debug")
                                SocketManager.getWebSocketUrl()
                            }
                            "角色变更" -> {
                                // The toast appears before the role submenu opens, and the change
                                // is applied to the newest message's author, not to a chosen
                                // account.
                                Toast.makeText(context, "改变最后一个消息的角色", Toast.LENGTH_SHORT).show()
                                MaterialDialog.Builder(activity)
                                    .items(listOf("普通观众", "主播", "直播间管理员", "平台管理员"))
                                    .itemsCallback { dialog, itemView, position, text ->
                                        val role = when (text) {
                                            "主播" -> 2
                                            "直播间管理员" -> 1
                                            "平台管理员" -> 8
                                            else -> 0
                                        }
                                        // Rewrites the role of the author of the newest message in
                                        // the list. With an empty list, nothing is sent.
                                        fragment.getMessageAdapter()?.takeIf { it.itemCount > 0 }?.let { adapter ->
                                            msg = """{"msg_id":10018,"body":{"data":"{\"id\":\"${
                                                adapter.getItem(
                                                    adapter.itemCount - 1
                                                ).accountId
                                            }\",\"role\":\"$role\"}","result":0,"message":""}}"""
                                            sendMessage(msg)
                                        }
                                    }.show()
                            }
                            "打开H5" -> {
                                // Either target is wrapped in a CustomSchema and sent as msg_id
                                // 12000; an unmatched label would send an empty page string.
                                MaterialDialog.Builder(context)
                                    .items(listOf("h5", "deeplink"))
                                    .itemsCallback { _, _, _, text ->
                                        val page = when (text) {
                                            "h5" -> "https://unsplash.com/"
                                            "deeplink" -> "zvod://badamlive/toLiveRoom?roomId=1&from=websocket"
                                            else -> ""
                                        }
                                        val json = toJson(CustomSchema(page))
                                        sendMessage(WebSocketResult(12000, WebSocketResult.Body(json)))
                                    }.show()
                            }
                            "压测" -> {
                                // Loads the stored gifts once per pick; the second stream uses
                                // their count only to pick a number, and the third reloads the
                                // list itself.
                                MaterialDialog.Builder(context)
                                    .items(
                                        listOf(
                                            "公屏-聊天",
                                            "公屏-送礼",
                                            "礼物特效区"
                                        )
                                    )
                                    .itemsCallback { _, _, _, text ->
                                        val gifts = fragment.giftDAO.all
                                        // Every stream below ends after its take count or as soon
                                        // as the takeWhile predicate fails; they are not disposed
                                        // anywhere else.
                                        when (text) {
                                            "公屏-聊天" -> {
                                                // At one tick every 100 ms, 5000 ticks last about
                                                // 500 seconds; with no observeOn, the injections run
                                                // on the thread where interval emits instead of the
                                                // main thread.
                                                Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                                                    .onBackpressureBuffer()
                                                    .take(5000)
                                                    .takeWhile(takeWhile)
                                                    .subscribe {
                                                        // Six of every ten tick values pass this check, so
                                                        // about six chat messages per second, and about 3000
                                                        // over a full run, each from a fresh random id with
                                                        // a random number as its text.
                                                        if (arrayOf(0, 1, 2, 5, 7, 8).contains((it % 10).toInt())) {
                                                            val accountId = randomId()
                                                            msg =
                                                                """{"msg_id":10002,"body":{"data":"{\"id\":\"${accountId}\",\"comment\":\"${
                                                                    Random.nextInt(9999999)
                                                                }\"}","result":0,"message":""}}"""
                                                            sendMessage(msg)
                                                        }
                                                    }
                                            }
                                            "公屏-送礼" -> {
                                                // Switches to the main thread before injecting, and
                                                // runs 1000 ticks at 100 ms, so about 100 seconds
                                                // with one gift message per tick.
                                                Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                                                    .onBackpressureBuffer()
                                                    .take(1000)
                                                    .takeWhile(takeWhile)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe {
                                                        val accountId = randomId()
                                                        // The gift_id sent is a position derived from the
                                                        // list size rather than an id read from a gift: with
                                                        // 20 stored gifts, a draw of 517 gives 517 % 20 =
                                                        // 17.
                                                        val gift = Random.nextInt(999) % gifts.size
                                                        msg =
                                                            """{"msg_id":10004,"body":{"data":"{\"id\":\"${accountId}\",\"gift_id\":${gift},\"count\":10}","result":0,"message":""}}
"""
                                                        sendMessage(msg)
                                                    }
                                            }
                                            "礼物特效区" -> {
                                                val allGift = fragment.giftDAO.all
                                                // Adds effects straight into the gift effect adapter
                                                // instead of going through the socket listener, one
                                                // per tick for up to 1000 ticks.
                                                Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                                                    .onBackpressureBuffer()
                                                    .take(1000)
                                                    .takeWhile(takeWhile)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe {
                                                        // The tick modulo the list size walks the gifts in
                                                        // order and wraps around: with 3 gifts, ticks 0, 1,
                                                        // 2, 3 pick positions 0, 1, 2, 0.
                                                        val gift = allGift[(it % allGift.size).toInt()]
                                                        val accountId = randomId()
                                                        // The random id is used as both id and name of a
                                                        // throwaway AccountItem for the effect.
                                                        val accountItem =
                                                            AccountItem(accountId, accountId)
                                                        fragment.liveGiftEffectAdapter.add(
                                                            GiftEffect(
                                                                gift,
                                                                0,
                                                                10,
                                                                accountItem,
                                                            )
                                                        )
                                                    }
                                            }
                                        }
                                    }.show()
                            }
                            "H5RoomSocketListener" -> {
                                // The target class is resolved by name at runtime, so renaming or
                                // moving it, or changing its constructor to differ from context
                                // plus fragment, breaks only when this item is tapped, not at
                                // compile time.
                                ReflectUtils.reflect("com.dorbetia.live.app.helper.H5RoomSocketListenerDebugDialog\$Builder")
                                    .newInstance(context, fragment)
                                    .method("show")
                            }
                            "声舞春节" -> {
                                // This local msg shadows the shared variable, and the return below
                                // leaves onSelection when no target file can be derived.
                                val msg = SpringFestival2022("http://assets.example/test-spring/fZxlKtqboWY8pqJk.mp4", "4.5")
                                val file = msg.getFile() ?: return
                                // The 11042 message is injected only once the video file is
                                // already on disk; until then the item only queues a download, so
                                // it must be tapped again after the download finishes.
                                if (DownloadUtil.checkFileExist(file)) {
                                    sendMessage(
                                        WebSocketResult(
                                            11042,
                                            msg
                                        )
                                    )
                                } else {
                                    val info = FileInfo(file, "http://assets.example/test-spring/fZxlKtqboWY8pqJk.mp4")
                                    // Queued with priority 100; cancel runs before download
                                    // whenever the URL is not reported as started, and the toast
                                    // is shown whether or not a new download began.
                                    info.priority = 100
                                    if (!DownloadUtil.isStarted("http://assets.example/test-spring/fZxlKtqboWY8pqJk.mp4")) {
                                        DownloadUtil.cancel("http://assets.example/test-spring/fZxlKtqboWY8pqJk.mp4")
                                        DownloadUtil.download(info)
                                    }
                                    toast("下载 http://assets.example/test-spring/fZxlKtqboWY8pqJk.mp4")
                                }
                            }
                            "HomeSocket" -> {
                                HomeSocketDebugDialog.Builder(context).show()
                            }
                            "心跳skipOnce" -> {
                                // Reads the field by its name through reflection, so renaming
                                // qualityLogger in SocketManager breaks this item only at runtime.
                                ReflectUtils.reflect(SocketManager)
                                    .field("qualityLogger")
                                    .get<SocketQualityLogger>()
                                    .skipOnce()
                            }
                        }
                    }
                })

        }

        /**
         * Builds the dialog from the items and callback registered in init and shows it.
         */
        fun show(): MaterialDialog {
            return builder.show()
        }

        /**
         * Joins a number from 0 to 9998 with one lowercase letter, e.g. 427 and k give 427k; the
         * number is not zero-padded, so ids are 2 to 5 characters long and can repeat.
         */
        fun randomId(): String {
            val a = 'a'.toInt()
            val z = 'z'.toInt()
            return "" + Random.nextInt(9999) + (a..z).random().toChar()
        }

        // Observables cannot be serialized by Gson
        private fun toJson(obj: Any): String {
            if (obj is Observable<*>) {
                throw RuntimeException("io.reactivex.Observable can not to json")
            }
            // Everything else goes through the shared disableHtmlGson instance.
            return disableHtmlGson.toJson(obj)
        }

        private fun sendMessage(ret: WebSocketResult) {
            // Serializes the whole envelope, msg_id and body included, then reuses the string path
            // below.
            val msg = toJson(ret)
            sendMessage(msg)
        }

        private fun sendMessage(msg: String?) {
            // A null msg, as left by branches that have nothing to send, is silently ignored.
            msg ?: return
            val webSockListener = webSockListener ?: return
            // The message is handed to the listener as if the server had just sent it over the
            // current socket; nothing is written to the network.
            webSockListener.onMessage(webSocket, msg)
        }

        private fun sendHomeMessage(ret: WebSocketResult) {
            // Same local injection as sendMessage, but into the first registered
            // HomeSocketListener.
            val listener = homeSockListener
            val webSocket = webSocket
            val msg = toJson(ret)
            listener.onMessage(webSocket, msg)
        }

        /**
         * Each opened picker gets its own random id, independent of the Builder's normalId.
         */
        private fun showAccountSeletor(callback: LiveDetailFragmentDebugger.Callback) {
            val normalId = randomId()
            MaterialDialog.Builder(context)
                .items(listOf("主播", "我", "固定某人", "随机"))
                .itemsCallback { dialog, itemView, which, text ->
                    val accountId = when (text) {
                        "主播" -> {
                            // The fixed-person choice always uses the literal id stable, so it
                            // maps to the same cached account every time.
                            roomDetail.room.streamer.accountId
                        }
                        "我" -> {
                            myId
                        }
                        "固定某人" -> {
                            "stable"
                        }
                        "随机" -> {
                            normalId
                        }
                        else -> ""
                    }
                    // The name keeps at most the first four characters of the id: stable gives
                    // stab, and a shorter id such as 42q is kept whole.
                    val name = "随便起个名${accountId.subSequence(0, min(4, accountId.length))}"
                    // Caches an account for unknown ids so the views that look accounts up in
                    // accountDAO can find one; an id that is already stored keeps its existing
                    // name and avatar.
                    if (fragment.accountDAO.get(accountId) == null) {
                        fragment.accountDAO.put(
                            AccountItem(
                                accountId,
                                name,
                                Avatars.randomBySize(100)
                            )
                        )
                    }
                    if (!TextUtils.isEmpty(accountId)) {
                        // The avatar passed here is drawn again, so it can differ from the one
                        // just stored for a new account.
                        callback.onAccountId(accountId, name, Avatars.randomBySize(100))
                    }
                }
                .show()
        }
    }
}
