package com.lorrelix.social.live

import com.dorbetia.live.base.bean.UserInfo
import com.google.gson.annotations.SerializedName

/** A chat peer as the social server describes it ([uid] is the IM uid, [liveUid] the account's id). */
data class ImAccountInfo(
    @SerializedName("uid") val uid: String = "",
    @SerializedName("live_uid") val liveUid: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("nickname") val nickname: String? = "",
    @SerializedName("remark") val remark: String? = null,
    @SerializedName("is_followed") var isFollowed: Boolean = false,
    @SerializedName("is_my_fans") val isMyFans: Boolean = false,
    @SerializedName("is_star") val isStar: Boolean = false,
    @SerializedName("last_online_ts") val lastOnlineTs: Long = 0,
)

/** The remark name the user gave, else the nickname. */
fun ImAccountInfo.name(): String = remark?.takeIf { it.isNotEmpty() } ?: nickname ?: ""

fun UserInfo.toImAccount() = ImAccountInfo(uid = accountId, liveUid = accountId, icon = icon, nickname = nickname)
