package com.dorbetia.live.bean.gift

/**
 * A gift that can be sent in a room.
 */
data class Gift(
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
    val diamonds: Int = 0,
)
