package com.dorbetia.live.party.dialog

import androidx.fragment.app.FragmentManager

/** The own-seat settings of a film room: the party's sheet, with the camera off (film seats are voice only). */
object FilmAudienceSettingDialog {
    fun show(fm: FragmentManager, roomId: Int, seatNo: Int, openMic: Boolean) =
        PartyAudienceSettingDialog.show(fm, roomId, seatNo, openMic, false)
}
