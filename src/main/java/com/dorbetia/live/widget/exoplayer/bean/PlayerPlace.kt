package com.dorbetia.live.widget.exoplayer.bean

/** Where a player plays a stream. */
enum class PlayerPlace {
    Unknow, Room, AudienceLink;

    /** The name a PlayInfo carries. */
    val typeName: String get() = name

    companion object {
        fun of(name: String?): PlayerPlace = values().firstOrNull { it.name == name } ?: Unknow
    }
}
