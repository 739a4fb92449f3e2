package com.dorbetia.live.base.bean.pay

import com.google.gson.annotations.SerializedName

/**
 * An order created on the server: its id, what it costs (fen), what it buys, how it is paid, and
 * the pay channel's own order string.
 */
class OrderItem {
    @SerializedName("pay_id")
    var payId: String = ""
    @SerializedName("room_id")
    var roomId: Int = 0
    var price: Int = 0
    var diamonds: Int = 0
    @SerializedName("pay_way")
    var payWay: String = ""
    @SerializedName("pay_info")
    var payInfo: String = ""
}
