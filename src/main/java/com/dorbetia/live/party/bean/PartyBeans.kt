package com.dorbetia.live.party.bean

import android.view.TextureView
import com.dorbetia.live.base.bean.room.AccountItem

/** The local user's own seat as the push needs it: camera and mic on, and the seat's preview view. */
data class LiveRomPartySeatUIModel(
    val isCameraEnable: Boolean,
    val isMicEnable: Boolean,
    val textureView: TextureView?,
)

/** The anchor's party-room switches. */
data class LiveRoomPartyConfig(
    var seatNeedConfirm: Boolean = false,
    var allowOpenCamera: Boolean = false,
    var allowManager: Boolean = false,
    var allowReceiveGift: Boolean = false,
)

/** A pending seat application; times are in seconds. */
data class LiveRoomPartySeatApply(
    val account: AccountItem = AccountItem(),
    val seatNo: Int = 0,
    val applyAt: Long = 0L,
    val expireAt: Long = 0L,
)

/** An anchor's invite to a seat; times are in seconds. */
data class LiveRoomPartySeatInvite(
    val account: AccountItem = AccountItem(),
    val seatNo: Int = 0,
    val inviteAt: Long = 0L,
    val respondAt: Long = 0L,
    val expireAt: Long = 0L,
)
