package com.dorbetia.live.dao

import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.bean.call.CallTargetItem
import java.util.concurrent.ConcurrentHashMap

/** The users a room knows, by id; one store per room. */
class AccountDAO private constructor() {
    private val accounts = ConcurrentHashMap<String, AccountItem>()

    fun get(accountId: String): AccountItem? = accounts[accountId]

    fun put(item: AccountItem) {
        accounts[item.accountId] = item
    }

    /** Takes a mic-link row's name and pictures; an open call's time-out stays. */
    fun put(row: CallTargetItem) {
        accounts.getOrPut(row.id) { AccountItem(row.id) }.apply {
            nickname = row.nickname
            icon = row.icon
            headCardIcon = row.headCardIcon
            headdress = row.headdress
        }
    }

    companion object {
        private val rooms = ConcurrentHashMap<Int, AccountDAO>()

        @JvmStatic
        fun getInstance(roomId: Int): AccountDAO = rooms.getOrPut(roomId) { AccountDAO() }
    }
}
