/*
 * Holds nullable room-detail fields that Gson fills from snake_case JSON keys.
 */
package com.dorbetia.live.bean.live_room.sa

import com.google.gson.annotations.SerializedName

data class RoomDetailSaData(

    @SerializedName("calling_room")
    var callingRoomId: Int?,

    @SerializedName("calling_url")
    var callingUrl: String?,
    var callZegoId: String?,

    @SerializedName("call_id")
    var callId: Int?,
    val pkStatus: String?
)
