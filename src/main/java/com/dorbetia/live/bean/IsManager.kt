package com.dorbetia.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the viewer manages the room, and the viewer's role in it (8: a super manager, whose chat
 * has no length limit).
 */
data class IsManager(
    @SerializedName("is_manager")
    val isManager: Boolean = false,
    val role: Int = 0,
)
