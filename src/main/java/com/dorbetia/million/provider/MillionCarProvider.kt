/*
 * Wires the car and lottery features into the live room at startup: it installs a lottery socket
 * listener factory, registers an EventBridge handler that maps event names to dialogs and
 * activities, and adds router entries. The factory records the room id in mRoomId, and every
 * handler branch reads that shared value, so events arriving before any listener is created see 0.
 * The handler reports true only from branches that return it explicitly, and every other path ends
 * at the final return false.
 */
package com.dorbetia.million.provider

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.library.log.L
import com.dorbetia.live.base.EventBridge
import com.dorbetia.live.base.EventBridgeHandle
import com.dorbetia.live.base.provider.SimpleProvider
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.utils.LotteryUtils
import com.dorbetia.million.BadamCarShowActivity
import com.dorbetia.million.GarageActivity
import com.dorbetia.million.LiveParkCarDialog
import com.dorbetia.million.MillionDialogTest
import com.dorbetia.million.socket.LotterySocketListener
import com.dorbetia.million.utils.MillionRewardUtil
import com.dorbetia.router.RouterHolder
import com.blankj.utilcode.util.ActivityUtils

class MillionCarProvider : SimpleProvider() {
    /**
     * Room id of the most recently created lottery socket listener; it stays 0 until the factory
     * below runs once.
     */
    private var mRoomId: Int = 0

    override fun onCreate(): Boolean {
        // Each call overwrites mRoomId before building the listener, so later bridge events act on
        // the latest room, not the one they came from.
        LiveHook.newLotterySocketListener = { lottery, context, roomId ->
            mRoomId = roomId
            LotterySocketListener(lottery, context, roomId)
        }

        EventBridge.register(object :EventBridgeHandle {
            override fun handle(ctx: Context?, name: String, data: Any?): Boolean {
                // Names not matched here skip every branch and return false.
                when(name) {
                    "lottery_test" -> {
                        if (ctx != null) {
                            MillionDialogTest.showDebugDialog(ctx, mRoomId)
                        }
                    }
                    // 在第一个存活的 AppCompatActivity 上显示停车弹窗
                    "lottery_room_click" -> {
                        // Takes the first alive AppCompatActivity in the activity list; if there
                        // is none, activity is null and no dialog is shown.
                        val activity =
                            ActivityUtils.getActivityList()
                                ?.firstOrNull { ActivityUtils.isActivityAlive(it) && it is AppCompatActivity }
                                ?.let {
                                    it as? AppCompatActivity
                                }
                        if (activity != null) {
                            // This branch requires data to be a String; any other type makes this
                            // cast throw.
                            LiveParkCarDialog.create(mRoomId, data as String)
                                .showAllowingStateLoss(activity.supportFragmentManager, "LiveParkCarDialog")
                        }
                    }
                    "lottery_view_click" -> {
                        // Any payload that is not a LiveRoomCommentLottery declines the event with
                        // false.
                        if(data !is LiveRoomCommentLottery) return false
                        L.d(TAG){
                            "handle: LOTTERY_VIEW_CLICK" +
                                    ", hasStart=${lotteryHasStart(data)}" +
                                    ", notEnd(data)=${lotteryNotEnd(data)}" +
                                    ", data=${disableHtmlGson.toJson(data)}"
                        }
                        // Not started shows the enqueue dialog, started and still running shows
                        // the same dialog, and only a started, ended lottery reaches the result
                        // messages below.
                        if (lotteryHasStart(data)) {
                            if (lotteryNotEnd(data)) {
                                // 幸运盒子开彩中，点击特效控件就显示抽奖弹窗
                                MillionRewardUtil.showEnqueue(mRoomId, ctx, data, true)
                            } else {
                                // Both lookups use the lottery id and may return null
                                // independently.
                                val rewardMsg = MillionRewardUtil.getRewardMsg(data.lotteryId)
                                val endMsg = MillionRewardUtil.getEndMsg(data.lotteryId)
                                L.d(TAG){ "handle: LOTTERY_VIEW_CLICK, hasReward=${rewardMsg != null}, " }
                                L.d(TAG){ "handle: rewardMsg=${rewardMsg?.let { disableHtmlGson.toJson(it) }}" }
                                L.d(TAG){ "handle: endMsg=${endMsg?.let { disableHtmlGson.toJson(it) }}" }
                                // Without an end message nothing is shown, yet the branch still
                                // returns true.
                                if(endMsg != null){
                                    // isEnd is true only for a non-null empty luckyDogs list; for
                                    // example, a null list gives false and a list with one entry
                                    // gives false.
                                    val isEnd = endMsg.luckyDogs?.isEmpty() ?: false
                                    L.d(TAG){
                                        "handle: isEnd=${isEnd}, getEnqueue(roomId=${mRoomId}," +
                                                " lotteryId=${endMsg.lotteryId})=${LotteryUtils.getEnqueue(mRoomId, endMsg.lotteryId)}"
                                    }
                                    // A missing reward message shows the "no one" result, while a
                                    // present one shows the end result built from endMsg.
                                    if (rewardMsg == null) {
                                        MillionRewardUtil.showNoOne(ctx, mRoomId, endMsg.lotteryId, isEnd)
                                    } else {
                                        MillionRewardUtil.showEnd(ctx, mRoomId, endMsg, isEnd)
                                    }
                                }
                            }
                        } else {
                            // 幸运盒子未开彩，点击特效控件就显示开彩中的弹窗
                            MillionRewardUtil.showEnqueue(mRoomId, ctx, data, true)
                        }
                        // Any lottery payload is claimed here, even when no dialog ends up shown.
                        return true
                    }
                    "launch_car_info" -> {
                        // Both a String id and a non-null context are needed; otherwise the event
                        // is declined.
                        if(data !is String) return false
                        if(ctx == null) return false
                        GarageActivity.launch(ctx, data)
                        return true
                    }
                    "open_garage_room" -> {
                        if (data is String) {
                            // Launches from the current top activity instead of ctx, and passes
                            // true as the third argument, unlike launch_car_info.
                            val activity = ActivityUtils.getTopActivity()
                            GarageActivity.launch(activity, data, true)
                            return true
                        }
                    }
                    "launch_lottery_surprised" -> {
                        // Declines without a context or a lottery payload.
                        if (ctx == null || data !is LiveRoomCommentLottery) return false
                        // Outside the running window nothing is shown, but the event is still
                        // claimed.
                        if (lotteryHasStart(data) && lotteryNotEnd(data)) {
                            //幸运盒子开彩中就显示惊喜
                            MillionRewardUtil.showSurprised(mRoomId, ctx, data)
                            //同时显示开彩中弹窗
                            MillionRewardUtil.showEnqueue(mRoomId,ctx,data, autoShow = false)
                        }
                        return true
                    }
                    "launch_car_show" -> {
                        // Started through ActivityUtils without ctx; this branch then falls
                        // through to return false.
                        ActivityUtils.startActivity(BadamCarShowActivity::class.java)
                    }
                }
                return false
            }
        })
        // A missing account_id becomes an empty string, and the action returns true even when
        // context is null and nothing is launched.
        RouterHolder.actionMap["/toGarage"] = { context, bundle ->
            if (context != null) {
                GarageActivity.launch(context, bundle.getString("account_id") ?: "")
            }
            true
        }

        // Page route that maps the path directly to the activity class.
        RouterHolder.pageMap["/toBadamCarShow"] = BadamCarShowActivity::class.java

        return super.onCreate()
    }

    /**
     * 是否开彩
     */
    private fun lotteryHasStart(data: LiveRoomCommentLottery) = LotteryUtils.lotteryHasStart(data)

    /**
     * 开彩是否未结束
     */
    private fun lotteryNotEnd(data: LiveRoomCommentLottery) = LotteryUtils.lotteryNotEnd(data)

}
