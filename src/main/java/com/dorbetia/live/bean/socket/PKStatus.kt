package com.dorbetia.live.bean.socket

import com.google.gson.annotations.SerializedName

/**
 * A room's PK stage, as the room socket sends it: 5 is the PK running, 6 and above the punishment
 * (10 cancelled).
 */
data class PKStatus(
    @SerializedName("pk_status")
    var pkStatus: Int = 0,
)
