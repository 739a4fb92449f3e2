package com.dorbetia.honour.noble.api

import com.dorbetia.honour.noble.bean.DiamondPayResult
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.live.base.bean.pay.OrderItem
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The noble levels and their purchase. */
interface NobleApi {
    /** The noble levels, with the user's days left in each. */
    @GET("/api/live/noble/info/")
    fun info(): Observable<List<NobleInfoItem>>

    /** An order for the noble level's price, paid through a pay channel. */
    @FormUrlEncoded
    @POST("/api/live/noble/order/")
    fun createOrder(@Field("pay_info_id") payInfoId: Int, @Field("room_id") roomId: Int): Observable<OrderItem>

    /** Buys the noble level with the account's diamonds. */
    @FormUrlEncoded
    @POST("/api/live/noble/buy_by_diamonds/")
    fun buyByDiamonds(
        @Field("pay_info_id") payInfoId: Int,
        @Field("room_id") roomId: Int,
        @Field("diamonds") diamonds: Int,
    ): Observable<DiamondPayResult>
}
