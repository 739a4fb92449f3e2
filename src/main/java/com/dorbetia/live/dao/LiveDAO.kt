package com.dorbetia.live.dao

import com.dorbetia.live.bean.IsManager
import java.util.concurrent.ConcurrentHashMap

/**
 * What the app knows of the rooms the user is in: the user's role in each.
 */
class LiveDAO private constructor() {
    private val managers = ConcurrentHashMap<Int, IsManager>()

    fun getIsManger(roomId: Int): IsManager? = managers[roomId]

    fun put(roomId: Int, isManager: IsManager) {
        managers[roomId] = isManager
    }

    companion object {
        private val instance = LiveDAO()

        @JvmStatic
        fun getInstance(): LiveDAO = instance
    }
}
