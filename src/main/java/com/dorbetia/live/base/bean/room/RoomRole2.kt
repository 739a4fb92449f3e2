package com.dorbetia.live.base.bean.room

/** The local user's role in a live room. */
enum class RoomRole2 {
    Streamer,
    Audience,
}
