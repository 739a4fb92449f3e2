/*
 * Declares Retrofit calls for the live account, recharge packages, orders, the charge limit and
 * recharge rewards. Each call returns an RxJava Observable that the caller subscribes to.
 */
package com.dorbetia.live.api

import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigUpdateRsp
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagItem
import com.dorbetia.live.bean.LiveAccountStatus
import com.dorbetia.live.bean.buy.DiamondRule
import com.dorbetia.live.bean.buy.PayInfoItem
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The account, recharge and charge-limit calls of the live server.
 */
interface PayApi {
    /**
     * A POST with no body; the login result comes back as the account's UserInfo.
     */
    @POST("/api/live/account/login/")
    fun accountLogin(): Observable<UserInfo>

    @GET("/api/live/account/status/")
    fun accountStatus(): Observable<LiveAccountStatus>

    @GET("/api/live/pay/info/")
    fun payInfo(): Observable<List<PayInfoItem>>

    /**
     * The rule's min and max bound a custom amount, in fen like the package prices.
     */
    @GET("/api/live/pay/diamond_rule/")
    fun diamondRule(): Observable<DiamondRule>

    /**
     * The form fields are the chosen package's id, its price in fen and its diamonds, the pay way
     * as text, and where the purchase began.
     */
    @FormUrlEncoded
    @POST("/api/live/pay/order/")
    fun createOrder(
        @Field("pay_info_id") payInfoId: Int,
        @Field("price") price: Int,
        @Field("diamonds") diamonds: Int,
        @Field("pay_way") payWay: String,
        @Field("from") from: String
    ): Observable<OrderItem>

    /**
     * This call and the two charge-limit calls after it return a raw JsonObject, which the caller
     * reads field by field.
     */
    @GET("/api/live/pay/charge_limit/")
    fun chargeLimit(): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/live/pay/charge_limit/send_code/")
    fun sendCode(@Field("phone") phone: String): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/live/pay/charge_limit/check_phone/")
    fun checkPhone(@Field("phone") phone: String, @Field("code") code: String, @Field("mode") mode: Int): Observable<JsonObject>

    @GET("/api/live/recharge_reward/config/")
    fun rechargeRewardConfig(): Observable<RechargeRewardBagConfigUpdateRsp>

    @GET("/api/live/recharge_reward/info/")
    fun rechargeRewardInfo(): Observable<List<RechargeRewardBagItem>>
}
