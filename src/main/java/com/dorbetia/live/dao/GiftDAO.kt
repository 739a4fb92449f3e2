package com.dorbetia.live.dao

import com.dorbetia.live.bean.gift.Gift
import java.util.concurrent.ConcurrentHashMap

/**
 * The gifts known to the app (the gift list that the server sends), by id.
 */
class GiftDAO {
    val all: List<Gift>
        get() = gifts.values.sortedBy { it.id }

    /** The gift [id]; room gifts and the common ones share one list here. */
    fun get(id: Int, roomId: Int): Gift? = gifts[id]

    fun put(list: List<Gift>) {
        list.forEach { gifts[it.id] = it }
    }

    companion object {
        private val gifts = ConcurrentHashMap<Int, Gift>()
    }
}
