package com.dorbetia.rtc.api.data

/** The sound level of a user's stream (0..100), and whether it is the user's own. */
data class RtcSoundLevelEvent(val uid: String, val level: Float, val isLocal: Boolean)
