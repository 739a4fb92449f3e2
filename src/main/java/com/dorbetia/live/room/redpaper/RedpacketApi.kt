/*
 * Declares the Retrofit endpoints for live-room red packets, each returning an RxJava Observable.
 * The list queries page with offset and limit. Their @ListData key names the response field that
 * is unwrapped into the returned list. The other calls claim one packet or send a new one, and
 * each returns a single message object.
 */
package com.dorbetia.live.room.redpaper

import com.dorbetia.live.base.bean.redpacket.LiveRedpacketItem
import com.dorbetia.live.base.bean.redpacket.LiveRedpacketReceiveItem
import com.dorbetia.live.base.bean.redpacket.ReceiveRedpacketMsg
import com.dorbetia.live.base.bean.redpacket.SendredpacketMsg
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.live.http.ListData

/**
 * As with Retrofit's RxJava call adapters, a method only builds the request, and nothing is sent
 * until the returned Observable is subscribed. In sendRedpacket, roomId comes after the defaulted
 * gift parameters. A call that leaves giftId and giftCount at 0 must therefore pass roomId by
 * name.
 */
interface RedpacketApi {

    /**
     * 获取房间红包
     */
    @ListData("redpackets")
    @GET("/api/live_redpacket/query_receive/")
    fun queryReceive(
        @Query("room_id") roomId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<List<LiveRedpacketItem>>

    /**
     * 获取房间正在进行的红包
     */
    @ListData("redpackets")
    @GET("/api/live_redpacket/query_at_room/")
    fun queryRedpacketAtRoom(
        @Query("room_id") roomId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<List<LiveRedpacketItem>>

    /**
     * 获取单个红包领取信息列表
     * [id] 红包id
     */
    @ListData("receives")
    @GET("/api/live_redpacket/query_receive/")
    fun queryRedpacketById(@Query("redpacket_id")id: String): Observable<List<LiveRedpacketReceiveItem>>

    /**
     * Lists the red packets sent in roomId, paged by offset and limit and read from the redpackets
     * field.
     */
    @ListData("redpackets")
    @GET("/api/live_redpacket/query_send/")
    fun querySend(@Query("room_id")roomId: Int,
                  @Query("offset") offset: Int,
                  @Query("limit") limit: Int): Observable<List<LiveRedpacketItem>>

    /**
     * 领取红包
     * [id] 红包id
     */
    @GET("/api/live_redpacket/receive/")
    fun receiveRedpacket(@Query("redpacket_id")id: String): Observable<ReceiveRedpacketMsg>

    /**
     * 发送红包
     * [diamond] 发出的钻石总数
     * [count] 红包数量
     * [startTime] 红包开始领取时间点
     * [endTime] 红包结束领取时间点
     * [type] 红包类型
     * [content] 红包留言
     * [giftId] 增加赠送礼物
     * [giftCount] 赠送礼物数量
     */
    @GET("/api/live_redpacket/send/")
    fun sendRedpacket(
        @Query("total_diamond")diamond: Int,
        @Query("total_count")count: Int,
        @Query("start_time")startTime: Int,
        @Query("end_time")endTime: Int,
        @Query("type")type: Int,
        @Query("comment_content")content: String,
        @Query("gift_id")giftId: Int = 0,
        @Query("gift_count")giftCount: Int = 0,
        @Query("room_id")roomId: Int
    ): Observable<SendredpacketMsg>
}
