package com.dorbetia.live.dao

import com.dorbetia.live.bean.gift.Gift
import org.json.JSONArray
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

    /**
     * Adds or replaces [list]; [json] is the same gifts as the server sent them (the beans hold
     * all that the app reads of them).
     */
    @Suppress("UNUSED_PARAMETER")
    fun update(list: List<Gift>, json: JSONArray) = put(list)

    fun delete(ids: List<Int>) {
        ids.forEach { gifts.remove(it) }
    }

    companion object {
        private val gifts = ConcurrentHashMap<Int, Gift>()
    }
}
