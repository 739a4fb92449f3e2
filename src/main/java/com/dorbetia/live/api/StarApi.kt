package com.dorbetia.live.api

import com.dorbetia.live.bean.star.LiveStarInfo
import com.dorbetia.live.bean.star.StarEntry
import com.dorbetia.live.bean.star.StarHelpUserWrap
import com.dorbetia.live.bean.star.StarTaskWrap
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A streamer's star plan: its stage, its gift tasks and the users who helped.
 */
interface StarApi {
    @GET("/api/live/star/info/")
    fun starInfo(@Query("room_id") roomId: Int): Observable<LiveStarInfo>

    @GET("/api/live/star/entry/")
    fun starEntry(@Query("room_id") roomId: Int): Observable<StarEntry>

    @GET("/api/live/star/tasks/")
    fun starGiftTask(@Query("room_id") roomId: Int): Observable<StarTaskWrap>

    /** type 0: this stage's helpers, 1: the earlier ones. */
    @GET("/api/live/star/help_users/")
    fun starHelpUsers(
        @Query("room_id") roomId: Int,
        @Query("type") type: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Observable<StarHelpUserWrap>
}
