/*
 * Retrofit interface with a single suspend GET call that returns the custom live tab response.
 */
package com.dorbetia.live.home.api

import com.dorbetia.live.home.bean.LiveCustomTabRsp

import retrofit2.http.GET

/**
 * desc:首页接口
 */
interface HomeApi {
    @GET("/api/sys/live_custom_tab/")
    suspend fun getLiveCustomTab(): LiveCustomTabRsp
}
