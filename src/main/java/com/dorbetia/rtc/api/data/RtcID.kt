package com.dorbetia.rtc.api.data

/** A participant of an RTC room: the user id and the stream id. */
data class RtcID(val uid: String, val id: String)
