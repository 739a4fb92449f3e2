package com.dorbetia.honour.noble.bean

import com.dorbetia.live.base.bean.UserInfo
import com.google.gson.annotations.SerializedName

/** The answer to a diamond payment: the diamonds it took and, when sent, the account after it. */
class DiamondPayResult {
    @SerializedName("ori_diamonds")
    var oriDiamonds: Int = 0
    @SerializedName("account_info")
    var accountInfo: UserInfo? = null
}
