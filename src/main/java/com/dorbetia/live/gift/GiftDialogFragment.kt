package com.dorbetia.live.gift

import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment

/** The room's gift panel (its list and sending come with the gift panel's part of issue 9). */
class GiftDialogFragment : BaseBottomDialogFragment() {
    companion object {
        /** The gift list changed on the server: the next open asks for the room's gifts again. */
        @JvmStatic
        var forceQueryByRoomNextOpen = false
    }
}
