package com.dorbetia.zego.widget.player.media

import android.content.Context
import com.dorbetia.zego.widget.player.liveroom.AbsRoomZegoPlayStreamView

/** The room's RTC player for a media (video) stream, played the same way as a live one. */
class RoomZegoMediaPlayerView(context: Context) : AbsRoomZegoPlayStreamView(context)
