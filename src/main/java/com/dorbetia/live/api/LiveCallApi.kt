package com.dorbetia.live.api

import com.dorbetia.live.bean.call.PkRankResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Calls between rooms and with viewers: the PK's supporters, the mic-link list and its steps.
 */
interface LiveCallApi {
    /** The supporters of a PK; type 1 this side, 2 the other side. */
    @GET("/api/live/pk/rank/")
    fun pkRankingList(
        @Query("room_id") roomId: Int,
        @Query("is_pk") isPk: Boolean,
        @Query("type") type: Int,
        @Query("limit") limit: Int,
    ): Observable<PkRankResult>
}
