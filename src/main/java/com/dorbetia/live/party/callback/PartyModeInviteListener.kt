package com.dorbetia.live.party.callback

/** The answer to the anchor's seat invite in room [id]. */
interface PartyModeInviteListener {
    fun onAccept(id: Int)
    fun onCancel(id: Int)
}
