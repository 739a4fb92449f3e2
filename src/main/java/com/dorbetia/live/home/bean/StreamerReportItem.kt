package com.dorbetia.live.home.bean

import com.google.gson.annotations.SerializedName

/**
 * A streamer's live record: its figures, and their texts as the record shows them.
 */
class StreamerReportItem {
    /** Live time in seconds. */
    var duration: Long = 0
    var audience: Int = 0
    var gem: Int = 0
    @SerializedName("free_gift")
    var freeGift: Int = 0
    var experience: Int = 0
    @SerializedName("new_fans")
    var newFans: Int = 0

    fun audiences(): String = audience.toString()

    fun freeGift(): String = freeGift.toString()

    fun exp(): String = experience.toString()

    fun fans(): String = newFans.toString()

    /** The live time as H:MM:SS. */
    fun formatDuration(): String = "%d:%02d:%02d".format(duration / 3600, duration / 60 % 60, duration % 60)
}
