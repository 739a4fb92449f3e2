package com.dorbetia.network.api

/** A category that a room is listed under. */
data class LiveRoomCategoryItem(
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
)
