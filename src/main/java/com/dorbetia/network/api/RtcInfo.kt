package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** The RTC login of a room: the tokens, app and SDK, and the uids of the main and the extra (KTV) stream. */
data class RtcInfo(
    val token: String?,
    @SerializedName("extra_token") val extraToken: String?,
    @SerializedName("app_id") val appId: Long,
    val expire: Long,
    val sdk: Int,
) {
    var uid: String = ""

    @SerializedName("extra_uid")
    var extraUid: String = ""
}
