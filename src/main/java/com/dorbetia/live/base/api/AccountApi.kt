package com.dorbetia.live.base.api

import com.dorbetia.live.base.bean.AccountCard
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The live accounts. */
interface AccountApi {
    /** The card of an account, as seen from a room (0: none); checkBlack "1" fills inMyBlack. */
    @GET("api/account/card/")
    fun accountCard(
        @Query("account_id") accountId: String,
        @Query("room_id") roomId: Int,
        @Query("check_black") checkBlack: String
    ): Observable<AccountCard>
}
