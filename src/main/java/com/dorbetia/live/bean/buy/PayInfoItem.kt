package com.dorbetia.live.bean.buy

import com.google.gson.annotations.SerializedName

/**
 * A diamond recharge package: its price in fen, the diamonds it buys and the extra diamonds given
 * with it.
 */
class PayInfoItem() {
    constructor(type: PayInfoType) : this() {
        this.type = type
    }

    var id: Int = 0
    var type: PayInfoType = PayInfoType.NORMAL
    var price: Int = 0
    var diamonds: Int = 0
    @SerializedName("extra_diamonds")
    var extraDiamonds: Int = 0
}
