package com.dorbetia.live.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorbetia.live.party.propertymap.LiveRoomParty

/**
 * An item of the room's bottom panel: its name and icon, a red point when it has news, and for the
 * party item the room's party (its icon then follows the viewer's seat).
 */
data class LiveBottomItem(
    @StringRes val nameRes: Int,
    @DrawableRes val icon: Int,
    val showRedPoint: Boolean = false,
    val party: LiveRoomParty? = null,
)
