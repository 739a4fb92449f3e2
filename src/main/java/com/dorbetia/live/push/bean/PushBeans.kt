package com.dorbetia.live.push.bean

/** What the streamer's room is: a video live, a KTV room or a chat room. */
enum class PushMode { VIDEO, KTV, ChatRoom }

/** The end status of a streamers' call (CallMsg.status). */
enum class CallStatusEnum(val status: Int) {
    CANCELED(2), REFUSED(3), TIMEOUT(4), FINISHED(5)
}

/** The server's answer to a random match request. */
enum class MatchResultEnum(val result: Int) {
    SUCCESS(0), FUNCTION_IN_BAN(1), OUT_OF_SEASON(2), DUPLICATION_OPERATION(3)
}

/** The random match's hours, shown in the call panel. */
class PkRankInfo {
    var randomMatchStartTime: Long = 0
    var randomMatchEndTime: Long = 0
}

/** The room's live status from the server: 1 live, 2 offline. */
data class RealTimeStatus(val status: Int = 1)

/** The answer to a random match request. */
data class MatchStreamerRsp(
    val result: Int = 0,
    @com.google.gson.annotations.SerializedName("call_type") val callType: Int = 3,
    @com.google.gson.annotations.SerializedName("ban_end_time") val banEndTime: Long = 0,
)
