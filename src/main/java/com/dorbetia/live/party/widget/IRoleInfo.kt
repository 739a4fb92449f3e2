package com.dorbetia.live.party.widget

import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.bean.room.RoomRole2
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.dao.RoomStatusDAO

/** What the local user is in the room of [roomId], as the room status tells it. */
data class RoleInfoData(
    val myRole2: RoomRole2,
    val selfAccountId: String,
    val accountId: String?,
    val isMe: Boolean,
    val canManagerMic: Boolean,
)

interface IRoleInfo {
    var roomId: Int

    val selfAccountId: String
        get() = DataJavaModule.getUserInfo().accountId

    val myRole2: RoomRole2
        get() {
            val streamerId = RoomStatusDAO.getInstance(roomId).streamerId
            return if (streamerId.isNotEmpty() && streamerId == selfAccountId) RoomRole2.Streamer else RoomRole2.Audience
        }

    fun isMe(account: AccountItem?): Boolean = account != null && account.accountId == selfAccountId

    /**
     * A room manager may manage another user's seat while the anchor lets managers do so; nobody
     * manages the anchor's.
     */
    fun canManagerMic(account: AccountItem?): Boolean {
        val dao = RoomStatusDAO.getInstance(roomId)
        return account != null && !isMe(account) && account.accountId != dao.streamerId &&
                dao.isManager(selfAccountId) && dao.partyAllowManager
    }

    fun getRoleInfo(account: AccountItem?): RoleInfoData =
        RoleInfoData(myRole2, selfAccountId, account?.accountId, isMe(account), canManagerMic(account))
}
