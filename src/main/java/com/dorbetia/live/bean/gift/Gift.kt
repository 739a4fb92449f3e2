package com.dorbetia.live.bean.gift

/**
 * A gift that can be sent in a room. Its animation comes as a list of files, the full one first
 * and then the small one shown in the panel: [mp4s], else [animations] (SVGA); [level] orders
 * their downloads.
 */
data class Gift(
    val id: Int = 0,
    val name: String = "",
    var icon: String = "",
    val diamonds: Int = 0,
    var animations: List<String> = listOf(),
    var mp4s: List<String> = listOf(),
    var level: Int = 0,
)
