package com.dorbetia.rtc.config

/** The kind of room that a stream is published in. */
enum class RtcScene { Video, Ktv, Chat }

/** The part of a user in an RTC room. */
enum class RtcRole { Broadcaster, Audience }

/** A publish: the relay (push) url, the scene and the role. */
data class RtcPublishStreamConfig(
    val pushUrl: String,
    val scene: RtcScene,
    val role: RtcRole,
)
