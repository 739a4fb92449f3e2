/*
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor and Gson starts
 * from these values: a missing status reads as Offline, categories as empty, and streamer_level
 * and last_voice_layout stay null.
 */
package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** The streamer's room before going live: its last title and cover, status, categories and level. */
data class LiveRoomTitleCoverRspMsg(
    val title: String = "",
    val cover: String = "",
    @SerializedName("offline_cover") val offlineCover: String = "",
    val status: RoomStatusEnum = RoomStatusEnum.Offline,
    val categories: List<LiveRoomCategoryItem> = emptyList(),
    @SerializedName("streamer_level") val streamerLevel: StreamerLevel? = null,
    @SerializedName("last_voice_layout") val lastVoiceLayout: LiveRoomVoiceLayoutEnum? = null,
) {
    /**
     * Also all defaults, so an object missing fields still reads with level 1 and zero experience.
     */
    data class StreamerLevel(
        val level: Int = 1,
        val exp: Int = 0,
        @SerializedName("required_exp") val requiredExp: Int = 0,
        @SerializedName("total_exp") val totalExp: Int = 0,
        val icon: String = "",
        val background: String = "",
        val name: String = "",
        val desc: String = "",
    )
}
