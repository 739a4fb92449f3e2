package com.dorbetia.live.ktv

import com.dorbetia.live.rtc.LiveRoomRtcManager

/** The KTV room's chorus: the streamer's mic goes through it while singing. */
object KTVChorusStatusManager {
    var micMuted = false
        private set

    fun muteMic(mute: Boolean) {
        micMuted = mute
        LiveRoomRtcManager.enableRecordingSignal(!mute)
    }
}
