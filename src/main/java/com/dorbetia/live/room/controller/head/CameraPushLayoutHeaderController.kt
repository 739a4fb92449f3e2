package com.dorbetia.live.room.controller.head

import android.view.View
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.push.fragment.AbsLivePushFragment
import com.dorbetia.live.room.controller.IRoomController

/** The room's header and buttons on the streamer's screen: hidden before going live, shown once live. */
class CameraPushLayoutHeaderController(val fragment: AbsLivePushFragment) : IRoomController {
    fun beforeCreateOrJoin(isCreate: Boolean) {
        fragment.binding.tvRoomTitle.visibility = View.GONE
        fragment.binding.tvStreamerName.visibility = View.GONE
        // The room's chat and link buttons wait for the live; the go-live button is there before it.
        fragment.binding.tvSaySomething.visibility = View.GONE
        fragment.binding.tvAudienceCall.visibility = View.GONE
    }

    fun singleVideoCall(roomDetail: RoomDetail) {
        fragment.binding.tvRoomTitle.visibility = View.VISIBLE
        fragment.binding.tvStreamerName.visibility = View.VISIBLE
        fragment.binding.tvRoomTitle.text = roomDetail.room.title
        fragment.binding.tvSaySomething.visibility = View.VISIBLE
        fragment.binding.tvAudienceCall.visibility = View.VISIBLE
    }
}
