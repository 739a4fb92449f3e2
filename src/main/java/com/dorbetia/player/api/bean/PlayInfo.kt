package com.dorbetia.player.api.bean

/**
 * A stream to play: its FLV url, the RTC stream id for the RTC player, where it plays
 * (PlayerPlace's name), the pull level and the caller's tag.
 */
data class PlayInfo(
    val flvUrl: String,
    val streamId: String,
    val playerPlace: String = "",
    val pullLevel: Int = 0,
    val tag: String = "",
    val exoPlayerInfo: ExoPlayerInfo? = null,
)

/** ExoPlayer's own settings of a PlayInfo. */
data class ExoPlayerInfo(val playInBackground: Boolean = true)

/** The player a stream plays in: ExoPlayer or the RTC player, both on the FLV url. */
enum class PlayerType {
    EXO_FLV, ZEGO_FLV
}
