package com.dorbetia.live.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.fragment.lottery.ILottery
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.zego.widget.player.liveroom.AbsRoomZegoPlayStreamView
import okhttp3.WebSocketListener

/**
 * The live room as a viewer sees it (the stream is pulled).
 */
class LiveDetailPullFragment : LiveDetailFragment(), ILottery {
    /** True once the viewer has joined the room. */
    var joined = false
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        debugCode()
        // The RTC engine starts before the join, so that the room's login and play find it started.
        LivePushHolder.init(requireContext().applicationContext, "LiveDetailPullFragment")
    }

    /** The room's player (the RTC module makes it), and this screen's key of the room's RTC login. */
    private var player: AbsRoomZegoPlayStreamView? = null
    private val roomHash = hashCode().toString()

    /** The room's lucky-box messages, heard while the viewer is in the room (the lucky-box module makes it). */
    private var lotterySocketListener: WebSocketListener? = null

    override fun onJoined(detail: RoomDetail) {
        joined = true
        super.onJoined(detail)
        lotterySocketListener = LiveHook.newLotterySocketListener?.invoke(this, requireActivity(), roomId)?.also { SocketManager.addListener(it) }
        // As the RTC player demo: log into the room (the login replays the stream) and play its highest-level pull source.
        val pullSetting = detail.pullSettings.maxByOrNull { it.level } ?: return
        player = LiveHook.ZegoView.newRoomZegoPlayerView?.invoke(requireContext())?.also {
            it.name = "LiveDetailPullFragment"
            binding.mainPlayerContainerLayout.addView(it)
            LivePushHolder.loginRoom(roomId, roomHash, false, object : IPushHelper.LoginCallback {
                override fun onLoginCallback(stateCode: Int) { player?.playerView?.reloadSource() }
            })
            it.onJoinRoom(detail)
            it.play(PlayInfo(pullSetting.pullUrl, detail.zegoSid, "", pullSetting.level, "LiveDetailPullFragment"))
        }
    }

    override fun onDestroyView() {
        lotterySocketListener?.let { SocketManager.removeListener(it) }
        lotterySocketListener = null
        player?.let {
            it.release("LiveDetailPullFragment.onDestroyView")
            LivePushHolder.logoutRoom(roomId, roomHash, "onDestroyView")
        }
        player = null
        super.onDestroyView()
    }

    // The room has no lucky-box view of its own: the listener's dialogs show the box.
    override fun onLotteryEnqueue(lottery: LiveRoomCommentLottery) {}
    override fun onLotteryStart(lottery: LiveRoomCommentLottery) {}
    override fun onLotteryEnd(lotteryId: String) {}

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int) = LiveDetailPullFragment().apply { arguments = bundleOf(KEY_ROOM_ID to roomId) }
    }
}
