/*
 * Holds the outcome of a payment order; Gson fills the annotated fields from the keys order_id,
 * result_code, error_code and msg, while orderItem, payWay and payInfo carry no annotation and so
 * map by their field names.
 */
package com.dorbetia.live.pay

import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayWayItem
import com.google.gson.annotations.SerializedName

class PayResult {
    companion object {
        const val RESULT_OK = 0
    }
    @SerializedName("order_id")
    var orderId: String = ""

    /**
     * 结果码
     */
    @SerializedName("result_code")
    var resultCode: Int = -1
    /**
     * 订单item
     */
    var orderItem: OrderItem? = null
    @SerializedName("error_code")
    var errorCode: Int = -1

    @SerializedName("msg")
    var msg: String = ""


    // 支付方式
    var payWay: PayWayItem? = null

    // 订单中的支付信息
    var payInfo: PayInfoItem? = null

    /**
     * Falls back to 0 when no pay info is attached.
     */
    fun getPrice(): Int {
        return payInfo?.price ?: 0
    }

    override fun toString(): String {
        return "$orderId, result: $resultCode, error: $errorCode, msg: $msg"
    }

}
