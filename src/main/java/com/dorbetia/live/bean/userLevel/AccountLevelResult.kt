package com.dorbetia.live.bean.userLevel

import com.dorbetia.live.bean.fans.StreamerLevelBenefit
import com.google.gson.annotations.SerializedName

/** The account's level page: its fortune items and the level benefits. */
class AccountLevelResult {
    @SerializedName("account_fortune_info")
    var accountFortuneInfo: AccountFortuneInfo = AccountFortuneInfo()
    var benefits: List<StreamerLevelBenefit> = emptyList()
}

class AccountFortuneInfo {
    var items: List<FortuneItem> = emptyList()
}

/** One fortune figure of the account (a name and its value). */
class FortuneItem {
    var name: String = ""
    var value: String = ""
    var icon: String = ""
}
