/*
 * Fetches the account's level from the server.
 */
package com.dorbetia.live.api

import com.dorbetia.live.bean.userLevel.AccountLevelResult
import io.reactivex.Observable
import retrofit2.http.GET

/** The account's level. */
interface UserLevelApi {
    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path.
     */
    @GET("api/account/level/")
    fun accountLevel(): Observable<AccountLevelResult>
}
