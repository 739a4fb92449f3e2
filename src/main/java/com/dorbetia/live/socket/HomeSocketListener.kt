/*
 * Parses each text frame from the home websocket into a WebSocketResult and dispatches it by msgId
 * to gift storage, EventBus posts, toasts, dialogs, routing or logout. A 10072 message can set
 * socketRoomId. While that id is nonzero and needRetry is true, every incoming frame calls
 * SocketManager.retryConnect and is not dispatched. needRetry is switched by the ON_RESUME and
 * ON_PAUSE callbacks, so the listener must also be added as an observer of a Lifecycle for that
 * switch to happen. Several branches defer their work with postDelay or run it on the UI thread.
 */
package com.dorbetia.live.socket

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dorbetia.android.utils.Toasty
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigReceivedRsp
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigUpdateRsp
import com.dorbetia.live.base.dao.AccountManager
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.RefreshLiveTaskEvent
import com.dorbetia.live.base.event.RequireLogUploadEvent
import com.dorbetia.live.base.event.WeiboNewRelateMsgEvent
import com.dorbetia.live.base.manager.UserTypeManager
import com.dorbetia.live.base.policy.ChatRedDotManager
import com.dorbetia.live.base.policy.ImRedPointPolicy
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.LiveBaseHook
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.postDelay
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.banner.GlobalBroadcastBannerUpdate
import com.dorbetia.live.bean.socket.AccountLogoutRsp
import com.dorbetia.live.bean.socket.ChangeUrlResponse
import com.dorbetia.live.bean.socket.HomeCallStatusWarp
import com.dorbetia.live.bean.socket.RoomMultiGiftUpdate
import com.dorbetia.live.bean.socket.RoomRedpacketStatus
import com.dorbetia.live.bean.socket.giftwall.GiftWallInfoUpdateMsg
import com.dorbetia.live.bean.socket.usertask.UserTaskCompleteMsg
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.dao.GiftDownloadUtils
import com.dorbetia.live.event.RoomListSocketWarp
import com.dorbetia.live.event.gift.QueryAllGiftsEvent
import com.dorbetia.live.event.ws.WebSocketApiEvent
import com.dorbetia.live.event.ws.WebSocketEventHelper
import com.dorbetia.live.gift.GiftDialogFragment
import com.dorbetia.live.home.advertisement.AdvertisementManager
import com.dorbetia.live.home.manager.OnlineRoomScrollManager
import com.dorbetia.live.rechargewelfare.RechargeWelfareUtil
import com.dorbetia.live.room.lottery.event.LotteryUpdateEvent
import com.dorbetia.live.room.redpaper.bean.RedpaperRain
import com.dorbetia.router.RouterHolder
import com.dorbetia.socket.WebSocketResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.random.Random
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class HomeSocketListener : WebSocketListener(), LifecycleObserver {

    private val TAG = "HomeSocketListener"
    /**
     * One Gson instance parses both the envelope and every typed body.
     */
    val gson: Gson = GsonHelper.getGson()


    /**
     * Starts at 0 and changes only when a 10072 message arrives, so once it is nonzero every later
     * frame takes the retry path while needRetry is true; it is also the room id put into the
     * 11202 lottery event.
     */
    var socketRoomId = 0
    /**
     * True by default; onPause clears it, which lets frames be dispatched even when socketRoomId
     * is nonzero.
     */
    private var needRetry = true

    override fun onMessage(webSocket: WebSocket, text: String) {
        val msg = gson.fromJson(text, WebSocketResult::class.java)
        // A missing body or data becomes an empty string, so the branches below always receive a
        // non-null String.
        val data: String = msg.body?.data ?: ""

        // Frames with msgId 2 are not logged; every other frame is logged at debug level.
        if (msg.msgId != 2) {
            LogManager.d(TAG, msg.toString())
        }

        // This runs before the room check, so a 10072 carrying a nonzero room triggers the retry
        // on the same frame.
        if (msg.msgId == 10072) {
            val changeUrlResponse = gson.fromJson(data, ChangeUrlResponse::class.java)
            socketRoomId = changeUrlResponse.newRoomId
        }
        // The home socket must stay on room 0; reconnect otherwise
        if (socketRoomId != 0 && needRetry) {
            LogManager.e(TAG, "home socket connect error roomId must is 0")
            SocketManager.retryConnect()
            // Returning here drops the frame, so none of the handlers below run until the room id
            // is back to 0 or the owner is paused.
            return
        }

        when (msg.msgId) {
            10054 -> {
                val giftUpdate = gson.fromJson(data, RoomMultiGiftUpdate::class.java)
                val dao = GiftDAO()
                LogManager.d(TAG) { "onMessage: MULTI_GIFT_UPDATE 10054 ${Thread.currentThread()}" }
                // The DAO gets both the typed gift list and the raw "gifts" array from the same
                // data, and each updated gift id is queued for download.
                giftUpdate.gifts?.let {
                    val giftsJson: JSONArray = JSONObject(data).getJSONArray("gifts")
                    dao.update(it, giftsJson)
                    for (gift in it) {
                        GiftDownloadUtils.downloadGift(gift.id)
                    }
                }
                val delGiftIds = giftUpdate.delGifts
                if (delGiftIds != null) {
                    for (giftId in delGiftIds) {
                        // Each deleted gift is looked up before dao.delete runs, so its stored
                        // entry is still available when its files are removed.
                        val delGift = dao.get(giftId, 0)
                        if (delGift != null) {
                            GiftDownloadUtils.deleteGiftFile(delGift)
                        }
                    }
                    dao.delete(delGiftIds)
                }


                if (giftUpdate.queryAll) {
                    // The full re-query is spread by a random delay below 3000 ms; for example, a
                    // draw of 1742 posts QueryAllGiftsEvent about 1.7 s later.
                    postDelay({
                        EventBus.getDefault().post(QueryAllGiftsEvent())
                    }, Random.nextLong(3000))
                }
                if (giftUpdate.queryByRoom) {
                    // This is a static flag that GiftDialogFragment reads the next time it opens.
                    GiftDialogFragment.forceQueryByRoomNextOpen = true
                }
                postEvent(WebSocketApiEvent(10054, "multi_gift_update", data))
            }
            10090 -> {
                val callStatus = gson.fromJson(data, HomeCallStatusWarp::class.java)
                EventBus.getDefault().post(callStatus)
            }
            100000 -> {
                EventBus.getDefault().post(RequireLogUploadEvent())
            }
            10086 -> {
                val redpacketStatus = gson.fromJson(data, RoomRedpacketStatus::class.java)
                EventBus.getDefault().post(redpacketStatus)
            }
            10084 -> {
                val redpacketRain = gson.fromJson(data, RedpaperRain::class.java)
                EventBus.getDefault().post(redpacketRain)
            }
            10202 -> {
                try {
                    // These returns leave onMessage itself; this is harmless only because the when
                    // is the last statement. A missing "text" key throws, and the catch swallows
                    // it.
                    if (data.isEmpty()) return
                    val activityJson = JSONObject(data)
                    val activV2Text = activityJson.getString("text")
                    if (activV2Text.isNullOrEmpty()) return
                    if (AppUtils.isAppForeground()) {
                        Toasty.showShort(activV2Text)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            10102 -> {
                val update = gson.fromJson(data, GiftWallInfoUpdateMsg::class.java)
                // The gift wall red point is set before the update event is posted.
                ImRedPointPolicy.setGiftWallRp(update.isCanGainAward)
                EventBus.getDefault().post(update)
            }
            10110 -> {
                // The raw payload is forwarded only when this dev flag is set; the banner update
                // is still parsed and posted either way.
                if (DevConstants.isMaiJingxing) {
                    postEvent(WebSocketApiEvent(10110, "GLOBAL_BROADCAST_BANNER_UPDATE", data))
                }
                val update = gson.fromJson(data, GlobalBroadcastBannerUpdate::class.java)
                AdvertisementManager.updateFeedAdContentFields(update.feeds)
                // The flag is true only when the feed list is non-empty; an empty list posts the
                // update with the flag false.
                update.hasUpdatedFeedAds = update.feeds.isNotEmpty()
                EventBus.getDefault().post(update)
            }
            10112 -> {
                // With an untyped List token, Gson builds the elements from plain JSON types
                // (maps, numbers, strings) rather than a bean class.
                val listType = object : TypeToken<List<*>>() {}.type
                val rsp = gson.fromJson<List<*>>(data, listType)
                EventBus.getDefault().post(RoomListSocketWarp(rsp))
            }
            11300 -> {
                try {
                    val rsp = JSONObject(data)
                    val roomId = rsp.getInt("room_id")
                    // getInt throws if "room_id" is missing; only positive ids reach
                    // OnlineRoomScrollManager.
                    if (roomId > 0) {
                        OnlineRoomScrollManager.onAnchorQuitRoom(roomId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            11100 -> {
                // The refresh event is posted at once, but the task check waits 500 ms, so the
                // current account id is read when the delayed block runs.
                EventBus.getDefault().post(RefreshLiveTaskEvent())
                val msg = gson.fromJson(data, UserTaskCompleteMsg::class.java)
                postDelay({
                    // Task ids are compared as strings, so a body whose taskId is not exactly "1"
                    // or "2" shows no popup.
                    if (msg.taskId == "1" || msg.taskId == "2") {
                        if (msg.accountId == DataJavaModule.getUserInfo().accountId) {
                            // Only tasks 1 and 2 of the current account show the completion popup
                            RouterHolder.route("zvod://dorbetia/liveTask/showTaskComplete")
                        }
                    }
                }, 500)
            }
            11110 -> {
                // 充值福利配置更新
                val rsp = gson.fromJson(data, RechargeRewardBagConfigUpdateRsp::class.java)
                EventBus.getDefault().post(rsp)
            }
            11112 -> {
                // 充值福利领取通知
                postDelay({
                    // Parsing and the activity lookup run later via postDelay with a zero delay.
                    // The first alive FragmentActivity in the activity list hosts the dialog, and
                    // if there is none, nothing is shown.
                    val rsp = gson.fromJson(data, RechargeRewardBagConfigReceivedRsp::class.java)
                    val activity = ActivityUtils.getActivityList()?.firstOrNull {
                        ActivityUtils.isActivityAlive(it) && it is FragmentActivity
                    } as? FragmentActivity
                    activity?.let {
                        RechargeWelfareUtil.showReceiveDialog(rsp, it.supportFragmentManager)
                    } ?: Unit
                }, 0)
            }
            11202 -> {
                // This branch is reached only when socketRoomId is 0 or needRetry is false; for
                // example, while resumed and on room 0 it posts LotteryUpdateEvent(0, false).
                EventBus.getDefault().post(LotteryUpdateEvent(socketRoomId, false))
            }
            11205 -> {
                val rsp = gson.fromJson(data, LotteryUpdateEvent::class.java)
                EventBus.getDefault().post(rsp)
            }
            13001 -> {
                try {
                    val protobuffer = JSONObject(data)
                    val text = protobuffer.getString("content")
                    if (!text.isNullOrEmpty()) {
                        EventBus.getDefault().post(WeiboNewRelateMsgEvent(text))
                        ChatRedDotManager.postTimelineStatus(1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            12502 -> {
                try {
                    // A logged-out user leaves onMessage here, which also skips the forward at the
                    // end of this branch.
                    if (!isLogin()) return
                    val rsp = JSONObject(data)
                    val userTypeValue = rsp.getInt("user_type")
                    val unreadCnt = rsp.getInt("unread_cnt")
                    // When the red-dot view has been shown, an unread count whose user type equals
                    // the current UserTypeManager type is ignored; for example, current type 2 and
                    // message type 2 change nothing. Otherwise, every type that findType resolves
                    // is updated and rings.
                    if (ChatRedDotManager.hasShowView) {
                        if (UserTypeManager.type.type != userTypeValue) {
                            val userType: UserType? = UserTypeManager.findType(userTypeValue)
                            userType?.let {
                                ChatRedDotManager.update(it, unreadCnt)
                                ChatRedDotManager.updateLocal(userTypeValue, unreadCnt)
                                // 增加播放环信未读数对应的声音
                                LiveBaseHook.SocialHook.MessageRingManagerHook.ringForMessage.invoke(it, true)
                            }
                        }
                    } else {
                        // findType may return null for an unknown value; in that case no update or
                        // ring happens.
                        val userType: UserType? = UserTypeManager.findType(userTypeValue)
                        userType?.let {
                            ChatRedDotManager.update(userType, unreadCnt)
                            ChatRedDotManager.updateLocal(userTypeValue, unreadCnt)
                            LiveBaseHook.SocialHook.MessageRingManagerHook.ringForMessage.invoke(userType, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This forward still runs after a caught parse error, but not after the login
                // return above.
                postEvent(WebSocketApiEvent(12502, "IM_EASEMOB_UNREAD_RSP", data))
            }
            9998 -> {
                // The raw payload is logged before parsing, so it is kept even if the uid check
                // below fails.
                L.error("audit", "AuditPunishUtil", "socket msg: 9998, $data")
                val rsp = gson.fromJson(data, AccountLogoutRsp::class.java)
                // 账号被封禁
                ThreadUtils.runOnUiThread {
                    // Only the user whose sirdaxUid matches the uid in the message is logged out
                    // and sent to the login screen; the check runs on the UI thread.
                    if (rsp.uid == DataJavaModule.getUserInfo().sirdaxUid) {
                        AccountManager.logout()
                        LiveBridge.login?.toLogin(Utils.getApp(), "账号被封禁")
                    }
                }
            }
        }
    }

    /**
     * On resume, the room-id check is turned back on, so a nonzero socketRoomId forces a reconnect
     * again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        needRetry = true
    }

    /**
     * On pause, the reconnect check is suspended, and frames are dispatched whatever socketRoomId
     * holds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        needRetry = false
    }

    /**
     * Raw payloads for 10054, 10110 and 12502 go through WebSocketEventHelper rather than straight
     * to EventBus.
     */
    private fun postEvent(event: WebSocketApiEvent) {
        WebSocketEventHelper.postEvent(event)
    }
}
