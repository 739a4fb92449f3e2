package com.dorbetia.weibo.bean

import com.google.gson.annotations.SerializedName

/** An account card: the account shown. */
class AccountCardResult {
    var account: WeiboAccountInfo? = null
}

/** The review state of a changed account field (field type 5 is the avatar). */
class AccountModifyFieldItem {
    @SerializedName("field_type")
    var fieldType: Int = 0
    var value: String = ""
    var status: Int = 0
}

enum class AccountFieldStatusEnum(val type: Int) {
    PASS(0),
    CHECKING(1),
    REFUSED(2),
}

/** The account's privacy settings. */
class ConfigSettingsResult {
    @SerializedName("hide_follow_list")
    var hideFollowList: Boolean = false
    @SerializedName("hide_fans_list")
    var hideFansList: Boolean = false
}

/** The settings that modifySetting changes, by their server key. */
enum class AccountSettingEnum(val key: String) {
    HideFollowList("hide_follow_list"),
    HideFansList("hide_fans_list"),
}

/** The answer to a modify: [result] 1 or 2 is done, other codes tell why not. */
class ModifyResult {
    var result: Int = 0
    @SerializedName("account_info")
    var accountInfo: WeiboAccountInfo? = null
    @SerializedName("modify_icon")
    var modifyIcon: String? = null
}

/** How many nickname changes are left. */
class ModifyHistory {
    var count: Int = 0
}
