package com.dorbetia.million.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.room.entity.LotteryReward
import com.dorbetia.live.utils.LotteryUtils
import com.dorbetia.million.R
import com.dorbetia.million.bean.RewardType
import com.dorbetia.million.bean.socket.LotteryEndMsg
import com.dorbetia.million.bean.socket.LotteryRewardMsg
import com.dorbetia.million.dialog.MillionSurprisedDialog
import java.util.concurrent.ConcurrentHashMap

/**
 * The lucky-box dialogs, and the end and reward messages of each lottery as they came, for a later
 * tap on the box to show its result.
 */
object MillionRewardUtil {
    private val endMsgs = ConcurrentHashMap<String, LotteryEndMsg>()
    private val rewardMsgs = ConcurrentHashMap<String, LotteryRewardMsg>()
    private var showing: Dialog? = null

    fun putEndMsg(msg: LotteryEndMsg) {
        endMsgs[msg.lotteryId] = msg
    }

    fun putRewardMsg(msg: LotteryRewardMsg) {
        rewardMsgs[msg.lotteryId] = msg
    }

    fun getEndMsg(lotteryId: String): LotteryEndMsg? = endMsgs[lotteryId]

    /** This user's rewards of the lottery; null when they won nothing. */
    fun getRewardMsg(lotteryId: String): LotteryRewardMsg? = rewardMsgs[lotteryId]

    /**
     * The box's dialog: what set it off, its rewards, and whether it has opened. With [autoShow]
     * false it waits until the lucky-box dialog on screen is closed.
     */
    fun showEnqueue(roomId: Int, ctx: Context?, data: LiveRoomCommentLottery, autoShow: Boolean) {
        val host = host(ctx) ?: return
        val state = when {
            !LotteryUtils.lotteryHasStart(data) -> host.getString(R.string.lottery_waiting, data.time)
            LotteryUtils.lotteryNotEnd(data) ->
                host.getString(R.string.lottery_running, data.endTime - (System.currentTimeMillis() / 1000).toInt())
            else -> host.getString(R.string.lottery_ended)
        }
        val text = listOfNotNull(data.config?.desc, data.message.ifEmpty { null },
            host.getString(R.string.lottery_rewards, rewardsText(data.rewards)), state).joinToString("\n")
        val title = data.config?.name?.ifEmpty { null } ?: host.getString(R.string.lottery_title)
        val current = showing
        if (!autoShow && current != null && current.isShowing) {
            current.setOnDismissListener { show(host, title, text) }
        } else {
            show(host, title, text)
        }
    }

    /** The surprise of an opened box: its diamonds, shown until the box ends. */
    fun showSurprised(roomId: Int, ctx: Context?, data: LiveRoomCommentLottery) {
        val host = host(ctx) ?: return
        val diamonds = data.rewards.filter { it.type == RewardType.DIAMOND.value }.sumOf { it.value * it.count }
        val left = (data.endTime - System.currentTimeMillis() / 1000).coerceAtLeast(0) * 1000
        showing = MillionSurprisedDialog(diamond = diamonds, message = data).show(host, left.toInt())
    }

    /** No reward for this user; [isEnd] tells that no one won the box at all. */
    fun showNoOne(ctx: Context?, roomId: Int, lotteryId: String, isEnd: Boolean) {
        val host = host(ctx) ?: return
        show(host, host.getString(R.string.lottery_result),
            host.getString(if (isEnd) R.string.lottery_no_winner else R.string.lottery_not_won))
    }

    /** The box's winners, and this user's rewards. */
    fun showEnd(ctx: Context?, roomId: Int, endMsg: LotteryEndMsg, isEnd: Boolean) {
        val host = host(ctx) ?: return
        val winners = if (isEnd) host.getString(R.string.lottery_no_winner) else
            endMsg.luckyDogs.orEmpty().joinToString("\n") { "${it.user.nickName}: ${rewardsText(it.rewards)}" }
        val mine = getRewardMsg(endMsg.lotteryId)?.rewards.orEmpty()
        show(host, host.getString(R.string.lottery_result),
            listOf(host.getString(R.string.lottery_you_won, rewardsText(mine)), winners).joinToString("\n"))
    }

    fun showJoined(ctx: Context?, msg: LotteryRewardMsg) {
        val host = host(ctx) ?: return
        Toast.makeText(host, host.getString(R.string.lottery_joined, rewardsText(msg.rewards.orEmpty())), Toast.LENGTH_SHORT).show()
    }

    /** This user's result of the lottery. */
    fun showReward(ctx: Context?, roomId: Int, msg: LotteryRewardMsg) {
        val host = host(ctx) ?: return
        val rewards = msg.rewards.orEmpty()
        show(host, host.getString(R.string.lottery_result),
            if (rewards.isEmpty()) host.getString(R.string.lottery_not_won)
            else host.getString(R.string.lottery_you_won, rewardsText(rewards)))
    }

    private fun rewardsText(rewards: List<LotteryReward>) = rewards.joinToString(", ") { "${it.name} ×${it.count}" }

    private fun host(ctx: Context?): Activity? =
        (ctx as? Activity)?.takeIf { !it.isFinishing } ?: ActivityUtils.getTopActivity()

    private fun show(host: Activity, title: String, text: String) {
        showing = AlertDialog.Builder(host).setTitle(title).setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { if (showing === it) showing = null }.show()
    }
}
