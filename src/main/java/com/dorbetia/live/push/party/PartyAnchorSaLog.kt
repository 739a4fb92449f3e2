package com.dorbetia.live.push.party

import android.os.SystemClock
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils

/**
 * The analytics of the anchor's party in the room that [roomId] gives when it is logged: its start,
 * and its end with how long it ran.
 */
class PartyAnchorSaLog(private val roomId: () -> Int) {
    private var startAt = 0L

    fun onStart() {
        startAt = SystemClock.elapsedRealtime()
        SaUtils.track(SaPage.PartyAnchorStart, SaData().putString("room_id", roomId().toString()))
    }

    fun onClose() {
        val seconds = if (startAt == 0L) 0 else (SystemClock.elapsedRealtime() - startAt) / 1000
        startAt = 0L
        SaUtils.track(SaPage.PartyAnchorClose, SaData().putString("room_id", roomId().toString()).putString("duration", seconds.toString()))
    }
}
