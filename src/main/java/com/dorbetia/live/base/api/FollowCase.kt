package com.dorbetia.live.base.api

import com.dorbetia.live.base.bean.follow.FollowApiResult
import io.reactivex.Observable

/** The follow call that every follow button of the app goes through. */
object FollowCase {
    @JvmStatic
    fun followAccount(accountId: String, cancel: Boolean): Observable<FollowApiResult> =
        ZvodRetrofit.proxy2(FollowApi::class.java).followAccount(accountId, cancel)
}
