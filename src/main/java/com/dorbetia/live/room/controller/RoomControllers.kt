package com.dorbetia.live.room.controller

import com.dorbetia.live.base.utils.L
import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.push.bean.PushMode
import com.dorbetia.live.push.fragment.AbsLivePushFragment

/** A part of the room screen, told of the screen's view and of the room's clearing. */
interface IRoomController {
    fun onViewCreated() {}
    fun onClearRoom() {}
}

/** A part of the streamer's screen that is told of the room's creation. */
interface ICameraPushController : IRoomController {
    fun onCreateRoom(rsp: CreateRoom, mode: PushMode)
}

/** The streamer's floating banners (shown while live). */
class CameraFloatBannerController(val fragment: AbsLivePushFragment) : ICameraPushController {
    var roomTips: String = ""
        private set

    override fun onCreateRoom(rsp: CreateRoom, mode: PushMode) {
        roomTips = rsp.tips
    }

    override fun onClearRoom() {
        roomTips = ""
    }
}

/** The room's live status as the streamer's screen keeps it. */
class CameraPushRoomStatusController(val fragment: AbsLivePushFragment) : ICameraPushController {
    override fun onCreateRoom(rsp: CreateRoom, mode: PushMode) {
        fragment.roomStatusCompact.roomMode = when (mode) {
            PushMode.KTV -> com.dorbetia.live.status.bean.room.RoomMode.KTV
            PushMode.ChatRoom -> com.dorbetia.live.status.bean.room.RoomMode.CHAT
            PushMode.VIDEO -> com.dorbetia.live.status.bean.room.RoomMode.NORMAL
        }
    }
}

/** The KTV room's extra stream of the streamer. */
class PushKtvController(val fragment: AbsLivePushFragment) : IRoomController {
    fun onCountdownFinish(mode: PushMode, uid: String, streamId: String, ktvStreamId: String, extraUid: String, extraToken: String?) {
        L.info("PushKtvController", "ktv stream $ktvStreamId of $streamId ($mode, uid $uid/$extraUid)")
    }
}

/** The KTV room's chorus of the streamer's side. */
class PushRoomChorusController(val fragment: AbsLivePushFragment) : IRoomController
