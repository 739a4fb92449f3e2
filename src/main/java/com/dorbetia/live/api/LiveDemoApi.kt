package com.dorbetia.live.api

import com.dorbetia.live.bean.RoomDetail
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Joining a live room: the room's detail as the viewer sees it.
 */
interface LiveDemoApi {
    @GET("/api/live/room/{room_id}/join/")
    suspend fun join(@Path("room_id") roomId: Int): RoomDetail
}
