/*
 * Builds mock lottery messages from the signed-in user's data and feeds them into the lottery UI.
 * `show` opens the surprise dialog directly with an enqueue message. `showDebugDialog` offers a
 * menu whose items wrap each mock message in a socket-style JSON envelope through `sendMsg`. All
 * mock messages share the mutable `lotteryId`, so a sequence of menu picks refers to one lottery.
 * The local delivery path in `sendMsg` only does anything after `showDebugDialog` has created
 * `lotterySocketListener`.
 */
package com.dorbetia.million

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.base.coroutine.AppScope
import com.dorbetia.base.language.Language
import com.dorbetia.base.language.MultiLanguage
import com.dorbetia.library.log.L
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.base.EventBridge
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.fragment.lottery.ILottery
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.room.entity.LotteryConfig
import com.dorbetia.live.room.entity.LotteryReward
import com.dorbetia.live.room.entity.LotteryStartMsg
import com.dorbetia.live.room.entity.LotteryUser
import com.dorbetia.million.bean.LotteryLuckDogs
import com.dorbetia.million.bean.RewardType
import com.dorbetia.million.bean.socket.LotteryEndMsg
import com.dorbetia.million.bean.socket.LotteryRewardMsg
import com.dorbetia.million.dialog.MillionSurprisedDialog
import com.dorbetia.million.socket.LotterySocketListener
import com.dorbetia.socket.WebSocketResult
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.random.Random

object MillionDialogTest {
    private const val TAG = "MILLION"
    private val icon = "https://pngimg.com/uploads/ferrari/ferrari_PNG10667.png"
    /**
     * Countdown in seconds (300). It sets the enqueue message's time and the start message's end
     * time, and it delays the automatic empty result by 301000 ms.
     */
    private val testDelay = 5 * 60

    /**
     * Epoch seconds modulo 8640 give a value from 0 to 8639. For example, 1700000123 % 8640 =
     * 2363, so the id starts as "2363".
     */
    private var lotteryId: String = (System.currentTimeMillis() / 1000 % 8640).toInt().toString()
    /**
     * Stays null until `showDebugDialog` runs, and each call to it replaces the listener.
     */
    private var lotterySocketListener: LotterySocketListener?= null

    fun show(ctx: Context) {
        MillionSurprisedDialog(
            diamond = 0,
            message = mockEnqueueMsg(),
            ).show(ctx, 50000)
    }


    private fun mockEnqueueMsg(): LiveRoomCommentLottery {
        return LiveRoomCommentLottery(
            lotteryId = lotteryId,
            sponsors = 1,
            message = "老板大气",
            sponsor = mockSponsor(),
            icon = icon,
            time = testDelay,
            rewards = arrayListOf(mockReward(), mockReward()),
            config = LotteryConfig(
                1,
                icon,
                "稀有座驾",
                if (MultiLanguage.language == Language.UG) {
                    "ئابونىت 测试用户10001 بايا كاتتا ئېسىل ماشىنا- Z41 گە ئېرىشىپ مۇكاپات چېكىنى قوزغاتتى، بېكىتىلگەن سۆزنى يوللاپ چەك تارتىشقا قاتنىشىڭ"
                } else {
                    "用户XXX豪掷千金获得XX座驾，触发抽奖。"
                }
            ),
            totalCoupon = 0
        )
    }

    /**
     * Without `isEmpty`, this yields ten lucky entries of ten rewards each, so 100 rewards in all.
     * With `isEmpty`, the list of winners is empty.
     */
    private fun mockEndMsg(isEmpty: Boolean = false): LotteryEndMsg {
        val luckDogs = ArrayList<LotteryLuckDogs>()
        for (i in 0 until 10) {
            luckDogs.add(mockLucky())
        }
        return LotteryEndMsg(
            lotteryId = lotteryId,
            luckyDogs = if (isEmpty) emptyList() else luckDogs
        )
    }

    /**
     * `endTime` uses the same epoch-second unit as the id, so a start at second 1700000123 ends at
     * 1700000423.
     */
    private fun mockStartMsg(): LotteryStartMsg {
        val user = mockSponsor()
        return LotteryStartMsg().apply {
            lotteryId = this@MillionDialogTest.lotteryId
            accountId = user.accountId.toString()
            fromUid = "00000"
            endTime = (System.currentTimeMillis() / 1000).toInt() + testDelay
        }

    }

    /**
     * The empty variant is what the start item sends automatically once the countdown has passed.
     */
    fun mockRewardMsg(isEmpty: Boolean = false): LotteryRewardMsg {
        return LotteryRewardMsg(
            lotteryId = lotteryId,
            rewards = if (isEmpty) {
                emptyList()
            } else {
                arrayListOf(mockReward(), mockReward(), mockReward())
            }
        )
    }

    private fun mockLucky(): LotteryLuckDogs {
        val rewards = ArrayList<LotteryReward>()
        for (i in 0 until 10) {
            rewards.add(mockReward())
        }
        return LotteryLuckDogs(
            mockSponsor(),
            rewards
        )
    }

    /**
     * Every call returns an identical diamond-type reward, so the mock lists differ only in
     * length.
     */
    private fun mockReward(): LotteryReward {
        val type = RewardType.DIAMOND.value
        return LotteryReward(
            1,
            "测试商品",
            type,
            200,
            "",
            10
        )
    }

    /**
     * When the stored account id is not numeric, a random id from 0 to 999 is used instead, so
     * repeated calls can give different sponsors.
     */
    private fun mockSponsor(): LotteryUser {
        val userInfo = DataJavaModule.userInfo
        return LotteryUser(
            accountId = userInfo.accountId.toIntOrNull() ?: Random.nextInt(1000),
            portrait = userInfo.icon,
            nickName = userInfo.nickname,
        )
    }

    fun showDebugDialog(context: Context, roomId: Int) {
        // No-op ILottery: every call on the proxy just returns Unit
        val lottery = Proxy.newProxyInstance(
            ILottery::class.java.classLoader,
            arrayOf(ILottery::class.java)
        ) { _: Any?, _: Method?, _: Array<Any?>? ->
        } as ILottery
        // The listener gets the no-op proxy, so any lottery callbacks it makes have no visible
        // effect while messages are injected locally.
        lotterySocketListener = LotterySocketListener(lottery, context = context, roomId = roomId)
        MaterialDialog.Builder(context)
            .items("添加队列", "开始抽奖", "结束", "参与抽奖", "抽奖结果")
            .itemsCallback { _, _, _, charSequence ->
                if (charSequence == "添加队列") {
                    // Appending changes the id for this and every later message, so "2363" becomes
                    // "23631". Start, end and reward messages then target the newly enqueued
                    // lottery.
                    lotteryId += "1"
                    sendMsg(context, 11200, mockEnqueueMsg())
                } else if (charSequence == "开始抽奖") {
                    sendMsg(context, 11201, mockStartMsg())
                    // The empty result lands one second after the mock `endTime`. It runs on
                    // `AppScope.mainScope`, so closing the dialog does not cancel it.
                    AppScope.mainScope.launch {
                        delay((testDelay * 1000 + 1000).toLong())
                        sendMsg(context, 11204, mockRewardMsg(true))
                    }
                } else if (charSequence == "结束") {
                    sendMsg(context, 11202, mockEndMsg(false))
                } else if (charSequence == "参与抽奖") {
                    sendMsg(context, 11203, mockRewardMsg(false))
                } else if (charSequence == "抽奖结果") {
                    sendMsg(context, 11204, mockRewardMsg(false))
                }
            }
            .show()
    }

    private fun sendMsg(context: Context, msgId: Int, data: Any?) {
        // The envelope carries a top-level `msg_id` and a `body` with result 0. The payload is
        // stored as a JSON string inside `data`, not as a nested object.
        val msg = JSONObject().apply {
            put("msg_id", msgId)
        }
        val dataStr = GsonHelper.getGson().toJson(data)
        val body = JSONObject().apply {
            put("result", 0)
            put("message", "")
            put("data", dataStr)
        }
        msg.put("body", body)
        L.d(TAG) { "sendMsg: $msg" }
        // This checks for any `LiveDetailActivity` in the activity list, not only the one in
        // front.
        val isOnDetail = ActivityUtils.getActivityList().any {
            it is LiveDetailActivity
        }
        if (isOnDetail) {
            // Inside the live room, the serialized envelope goes through `EventBridge` under the
            // "lottery_test_msg" key.
            EventBridge.send(context, "lottery_test_msg", msg.toString())
        } else {
            // Outside the live room, feed the message straight to the local socket listener
            GsonHelper.getGson().fromJson(msg.toString(), WebSocketResult::class.java)
                .apply {
                    // If `showDebugDialog` has not run, the listener is null and the parsed
                    // message is dropped.
                    lotterySocketListener?.onMessage(this)
                }
        }

    }

}
