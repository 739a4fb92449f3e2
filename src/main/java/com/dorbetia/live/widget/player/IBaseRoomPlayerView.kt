package com.dorbetia.live.widget.player

/** A room's player view and where in the room it plays. */
interface IBaseRoomPlayerView {
    enum class Type { SINGLE, CONNECT_MIC_MAIN, CONNECT_MIC_SUB, PARTY }

    val type: Type
}
