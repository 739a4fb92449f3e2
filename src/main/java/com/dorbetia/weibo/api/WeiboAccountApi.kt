/*
 * Retrofit declarations of the Weibo host's account endpoints, each returning an RxJava Observable
 * of the parsed body. The paths are relative, so the base url comes from the Retrofit that builds
 * the proxy. The GETs send no body, and the POSTs are form-encoded.
 */
package com.dorbetia.weibo.api

import com.dorbetia.weibo.bean.AccountCardResult
import com.dorbetia.weibo.bean.AccountModifyFieldItem
import com.dorbetia.weibo.bean.ConfigSettingsResult
import com.dorbetia.weibo.bean.ModifyHistory
import com.dorbetia.weibo.bean.ModifyResult
import com.dorbetia.weibo.bean.WeiboAccountInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Weibo host's account calls. */
interface WeiboAccountApi {
    /**
     * WeiboAccountManager.refresh loads the logged-in account through this.
     */
    @GET("api/weibo/account/mine/")
    fun mine(): Observable<WeiboAccountInfo>

    @GET("api/weibo/account/card/")
    fun accountCard(@Query("account_id") accountId: String): Observable<AccountCardResult>

    @FormUrlEncoded
    @POST("api/weibo/account/check_status/")
    fun checkStatus(@Field("field_types") fieldTypes: String): Observable<List<AccountModifyFieldItem>>

    @GET("api/weibo/account/settings/")
    fun settings(): Observable<ConfigSettingsResult>

    /**
     * key takes one of AccountSettingEnum's server keys; the answer holds the settings after the
     * change.
     */
    @FormUrlEncoded
    @POST("api/weibo/account/settings/modify/")
    fun modifySetting(@Field("key") key: String, @Field("value") value: Boolean): Observable<ConfigSettingsResult>

    /**
     * Each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api/weibo/account/modify/")
    fun modify(@FieldMap fields: Map<String, String>): Observable<ModifyResult>

    @GET("api/weibo/account/modify_history/")
    fun modifyHistory(): Observable<ModifyHistory>
}
