package com.dorbetia.live.party

import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils

/** The party room's analytics events: which button, for whom, and how it ended. */
object PartyTrackUtils {
    /** The streamer opened the link panel, by what runs in the room (single, broadcaster_line, other). */
    fun trackLineEntranceClick(type: String) =
        SaUtils.track(SaPage.LineEntranceClick, SaData().putString("type", type))

    fun trackInvitePopUpBtnClick(button: String, result: String) =
        SaUtils.track(SaPage.PartyInvitePopUpBtnClick, SaData().putString("button", button).putString("result", result))

    fun trackCameraBtnClick(state: String, role: String, result: String) =
        SaUtils.track(SaPage.PartyCameraBtnClick, data(state, role, result))

    fun trackMicrophoneBtnClick(state: String, role: String, result: String) =
        SaUtils.track(SaPage.PartyMicrophoneBtnClick, data(state, role, result))

    fun trackApplyBtnClick(button: String, source: String, result: String) =
        SaUtils.track(SaPage.PartyApplyBtnClick, SaData().putString("button", button).putString("source", source).putString("result", result))

    private fun data(state: String, role: String, result: String) =
        SaData().putString("state", state).putString("role", role).putString("result", result)
}
