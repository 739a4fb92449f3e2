package com.dorbetia.live.base.event

/** The live room's status changed (2: the room closed). */
data class RoomStatuChangEvent(val status: Int)
