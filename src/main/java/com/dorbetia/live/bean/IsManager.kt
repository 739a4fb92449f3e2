package com.dorbetia.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the viewer manages the room.
 */
data class IsManager(
    @SerializedName("is_manager")
    val isManager: Boolean = false,
)
