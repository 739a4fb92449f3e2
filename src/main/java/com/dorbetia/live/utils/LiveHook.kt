package com.dorbetia.live.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.fragment.lottery.ILottery
import com.dorbetia.live.push.dialog.AudienceCallableListDialog
import com.dorbetia.player.api.callback.IPullVideoFpsLogger
import com.dorbetia.player.api.widget.TexturePlayerView
import com.dorbetia.zego.widget.player.liveroom.AbsRoomZegoPlayStreamView
import okhttp3.WebSocketListener

/** Factories that other modules install at start (through their providers) for the live module. */
object LiveHook {
    /** The RTC (Zego) module's players; set by ZegoPlayerProvider. */
    object Zego {
        var zegoInited: () -> Boolean = { false }
        var newZegoTextureView: (Context) -> TexturePlayerView = { error("the Zego module is not started") }
        var newPullVideoFpsLogger: () -> IPullVideoFpsLogger? = { null }
    }

    /** The RTC (Zego) module's room player views; set by ZegoPlayerProvider. */
    object ZegoView {
        var newRoomZegoPlayerView: ((Context) -> AbsRoomZegoPlayStreamView)? = null
        var newRoomZegoMediaPlayerView: ((Context) -> AbsRoomZegoPlayStreamView)? = null
    }

    /** Opens the streamer's list of viewers to call on mic. */
    var showAudienceCallableListDialog: (FragmentManager, Int, RoomDetail?, IsManager?) -> Unit = { fm, roomId, room, manager ->
        AudienceCallableListDialog.create(roomId, room, manager).show(fm, "AudienceCallableListDialog")
    }

    /** Makes the listener of a room's lucky-box socket messages; null until the lucky-box module starts. */
    var newLotterySocketListener: ((lottery: ILottery, context: Context, roomId: Int) -> WebSocketListener)? = null
}
