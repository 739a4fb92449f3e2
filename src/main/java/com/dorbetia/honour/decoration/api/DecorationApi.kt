package com.dorbetia.honour.decoration.api

import com.dorbetia.honour.decoration.bean.HeaddressItem
import com.dorbetia.live.base.bean.UserInfo
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The decoration mall's calls: the avatar frames, buying one with diamonds, wearing one. */
interface DecorationApi {
    @GET("/api/honour/decoration/headdress/")
    fun headdressList(): Observable<List<HeaddressItem>>

    /** Answers the account with its new balance. */
    @FormUrlEncoded
    @POST("/api/honour/decoration/buy/")
    fun buy(@Field("decor_id") decorId: Int, @Field("diamonds") diamonds: Int): Observable<UserInfo>

    @FormUrlEncoded
    @POST("/api/honour/decoration/wear/")
    fun wear(@Field("decor_id") decorId: Int): Observable<JsonObject>
}
