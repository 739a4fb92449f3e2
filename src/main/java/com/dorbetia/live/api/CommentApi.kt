package com.dorbetia.live.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Sending a chat line to a room; the room's socket brings it to everyone in the room (10002).
 */
interface CommentApi {
    /** atIndex: "LENARRAY" and the nickname length of each mention, in order. */
    @FormUrlEncoded
    @POST("/api/live/room/{room_id}/comment/")
    suspend fun sendComment(
        @Path("room_id") roomId: Int,
        @Field("comment") comment: String,
        @Field("at_index") atIndex: String,
    ): Any
}
