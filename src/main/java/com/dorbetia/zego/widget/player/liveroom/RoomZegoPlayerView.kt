package com.dorbetia.zego.widget.player.liveroom

import android.content.Context

/** The room's RTC player for a live stream. */
class RoomZegoPlayerView(context: Context) : AbsRoomZegoPlayStreamView(context)
