/*
 * Gson bean of an account. SerializedName maps the snake_case server keys, fields missing from the
 * JSON keep their defaults, and born, area and the certification may be null.
 */
package com.dorbetia.weibo.bean

import com.google.gson.annotations.SerializedName

/**
 * A Weibo account as the server gives it.
 */
class WeiboAccountInfo {
    @SerializedName("account_id")
    var accountId: String = ""
    var buid: String = ""
    var nickname: String = ""
    var icon: String = ""
    var sex: Int = 0
    var born: String? = null
    var area: String? = null
    @SerializedName("like_count")
    var likeCount: Long = 0
    @SerializedName("fans_count")
    var fansCount: Long = 0
    @SerializedName("follow_count")
    var followCount: Long = 0
    @SerializedName("official_certification")
    var officialCertification: OfficialCertification? = null

    /**
     * Nested bean read from official_certification, holding its icon and guild name.
     */
    class OfficialCertification {
        var icon: String = ""
        @SerializedName("guild_name")
        var guildName: String = ""
    }
}
