/*
 * Raw socket text is parsed into a WebSocketResult on the socket's thread, then handled on the UI
 * thread, where msgId picks one of five handlers. A box must be enqueued before its start can act,
 * since the start finds it only through LotteryUtils by room and lottery id, and the end step
 * reads a reward stored by an earlier result message to pick its dialog.
 */
package com.dorbetia.million.socket

import android.content.Context
import com.blankj.utilcode.util.ThreadUtils
import com.dorbetia.library.log.L
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.fragment.lottery.ILottery
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.room.entity.LotteryStartMsg
import com.dorbetia.live.utils.LotteryUtils
import com.dorbetia.million.bean.socket.LotteryEndMsg
import com.dorbetia.million.bean.socket.LotteryRewardMsg
import com.dorbetia.million.utils.MillionRewardUtil
import com.dorbetia.socket.WebSocketResult
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * A room's lucky-box socket messages: a box queued, opened, ended, joined and this user's result.
 * Each updates the room's lottery view and shows the lucky-box dialogs.
 */
class LotterySocketListener(
    private val lottery: ILottery,
    private val context: Context,
    private val roomId: Int,
) : WebSocketListener() {
    private val gson = GsonHelper.getGson()

    override fun onMessage(webSocket: WebSocket, text: String) {
        val msg = runCatching { gson.fromJson(text, WebSocketResult::class.java) }.getOrNull() ?: return
        ThreadUtils.runOnUiThread { onMessage(msg) }
    }

    fun onMessage(result: WebSocketResult) {
        // A message without body data is ignored, and unknown msgIds match no branch.
        val data = result.body?.data ?: return
        L.d(TAG) { "onMessage: ${result.msgId} $data" }
        when (result.msgId) {
            ENQUEUE -> {
                val box = gson.fromJson(data, LiveRoomCommentLottery::class.java)
                LotteryUtils.enqueue(roomId, box)
                lottery.onLotteryEnqueue(box)
                MillionRewardUtil.showEnqueue(roomId, context, box, autoShow = true)
            }
            START -> {
                val start = gson.fromJson(data, LotteryStartMsg::class.java)
                // A start for a box never queued in this room is dropped.
                val box = LotteryUtils.getEnqueue(roomId, start.lotteryId) ?: return
                // The queued box takes the end time from the start message, which the dialogs use
                // for the seconds left.
                box.endTime = start.endTime
                lottery.onLotteryStart(box)
                MillionRewardUtil.showSurprised(roomId, context, box)
                // With autoShow false the box dialog waits behind the surprise dialog just shown
                // and appears when it closes.
                MillionRewardUtil.showEnqueue(roomId, context, box, autoShow = false)
            }
            END -> {
                val end = gson.fromJson(data, LotteryEndMsg::class.java)
                MillionRewardUtil.putEndMsg(end)
                lottery.onLotteryEnd(end.lotteryId)
                // isEnd is true only for a present but empty winner list; a null list counts as
                // false.
                val isEnd = end.luckyDogs?.isEmpty() ?: false
                // No stored reward, meaning no earlier result message with rewards, leads to the
                // no-one dialog.
                if (MillionRewardUtil.getRewardMsg(end.lotteryId) == null) {
                    MillionRewardUtil.showNoOne(context, roomId, end.lotteryId, isEnd)
                } else {
                    MillionRewardUtil.showEnd(context, roomId, end, isEnd)
                }
            }
            JOIN -> {
                val join = gson.fromJson(data, LotteryRewardMsg::class.java)
                MillionRewardUtil.showJoined(context, join)
            }
            RESULT -> {
                val reward = gson.fromJson(data, LotteryRewardMsg::class.java)
                // Only non-empty rewards are stored, so an empty result is still shown but leaves
                // the end step treating this user as not winning.
                if (!reward.rewards.isNullOrEmpty()) MillionRewardUtil.putRewardMsg(reward)
                MillionRewardUtil.showReward(context, roomId, reward)
            }
        }
    }

    companion object {
        private const val TAG = "LotterySocketListener"
        const val ENQUEUE = 11200
        const val START = 11201
        const val END = 11202
        const val JOIN = 11203
        const val RESULT = 11204
    }
}
