package com.dorbetia.live.bean.socket

import com.dorbetia.live.bean.gift.Gift
import com.google.gson.annotations.SerializedName

/** The server moved the socket to another room (message 10072); room 0 is the home socket. */
class ChangeUrlResponse(@SerializedName("new_room_id") val newRoomId: Int = 0)

/** The account [uid] is banned (message 9998): its app logs out. */
class AccountLogoutRsp(val uid: Int = 0, val reason: String = "")

/** A call's status changed (message 10090): [roomId] of the call and its [status]. */
class HomeCallStatusWarp(
    @SerializedName("room_id") val roomId: Int = 0,
    val status: Int = 0,
)

/** A room's red packets changed (message 10086): how many are left to grab in [roomId]. */
class RoomRedpacketStatus(
    @SerializedName("room_id") val roomId: Int = 0,
    val count: Int = 0,
)

/**
 * The gift list changed (message 10054): [gifts] are added or changed, [delGifts] are ids removed;
 * [queryAll] asks the app for the whole list again, [queryByRoom] asks the gift panel to load the
 * room's gifts at its next open.
 */
class RoomMultiGiftUpdate(add: List<Gift>? = null, delete: List<Int>? = null) {
    val gifts: List<Gift>? = add

    @SerializedName("del_gifts")
    val delGifts: List<Int>? = delete

    @SerializedName("query_all")
    val queryAll: Boolean = false

    @SerializedName("query_by_room")
    val queryByRoom: Boolean = false
}
