package com.dorbetia.live.dao

import com.dorbetia.live.base.bean.room.AccountItem
import java.util.concurrent.ConcurrentHashMap

/** The users a room knows, by id; one store per room. */
class AccountDAO private constructor() {
    private val accounts = ConcurrentHashMap<String, AccountItem>()

    fun get(accountId: String): AccountItem? = accounts[accountId]

    fun put(item: AccountItem) {
        accounts[item.accountId] = item
    }

    companion object {
        private val rooms = ConcurrentHashMap<Int, AccountDAO>()

        @JvmStatic
        fun getInstance(roomId: Int): AccountDAO = rooms.getOrPut(roomId) { AccountDAO() }
    }
}
