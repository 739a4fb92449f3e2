package com.dorbetia.live.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.fragment.lottery.ILottery
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.utils.LiveHook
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
    }

    /** The room's lucky-box messages, heard while the viewer is in the room (the lucky-box module makes it). */
    private var lotterySocketListener: WebSocketListener? = null

    override fun onJoined(detail: RoomDetail) {
        joined = true
        super.onJoined(detail)
        lotterySocketListener = LiveHook.newLotterySocketListener?.invoke(this, requireActivity(), roomId)?.also { SocketManager.addListener(it) }
    }

    override fun onDestroyView() {
        lotterySocketListener?.let { SocketManager.removeListener(it) }
        lotterySocketListener = null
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
