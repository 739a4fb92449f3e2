package com.dorbetia.live.base.bean.recharge

import com.google.gson.annotations.SerializedName

/** The recharge-welfare config changed (home socket 11110, or the config check): is there one. */
class RechargeRewardBagConfigUpdateRsp {
    @SerializedName("has_config")
    var hasConfig: Boolean = false
}

/** A welfare bag was received (home socket 11112). */
class RechargeRewardBagConfigReceivedRsp {
    @SerializedName("config_id")
    var configId: Int = 0
}

/**
 * A welfare bag: its period (1 daily, 2 weekly, 3 monthly, 4 first recharge), status (3 done),
 * the recharge it asks for and how much is still short (yuan), and its awards.
 */
class RechargeRewardBagItem {
    var id: Int = 0
    var name: String = ""
    @SerializedName("period_type")
    var periodType: Int = 0
    var status: Int = 0
    var money: Int = 0
    @SerializedName("short_of_money")
    var shortOfMoney: Int = 0
    @SerializedName("total_worth")
    var totalWorth: Int = 0
    var awards: List<RechargeRewardBagAwardItem>? = null
}

/** One award of a welfare bag. */
class RechargeRewardBagAwardItem {
    var name: String = ""
    var desc: String = ""
    var worth: Int = 0
    var icon: String = ""
}
