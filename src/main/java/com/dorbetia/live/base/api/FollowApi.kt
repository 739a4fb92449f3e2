package com.dorbetia.live.base.api

import com.dorbetia.live.base.bean.follow.FollowApiResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Following live accounts. */
interface FollowApi {
    /** Follows [accountId], or unfollows it when [cancel]. */
    @FormUrlEncoded
    @POST("api/live/follow/")
    fun followAccount(@Field("account_id") accountId: String, @Field("cancel") cancel: Boolean): Observable<FollowApiResult>
}
