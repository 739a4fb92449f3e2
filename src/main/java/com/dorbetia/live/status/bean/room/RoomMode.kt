package com.dorbetia.live.status.bean.room

/** What kind of room runs now. */
enum class RoomMode { NORMAL, KTV, CHAT }
