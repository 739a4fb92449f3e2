package com.dorbetia.live.base.bean

/**
 * One custom tab of the home page (a topic): its id, title and kind.
 */
class LiveCustomTabTopicItem(
    val id: Int = 0,
    val name: String = "",
    val type: Int = 0,
)
