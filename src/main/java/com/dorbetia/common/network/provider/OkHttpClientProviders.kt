/*
 * Builds and caches one OkHttp client per client type on first request. Every client shares the
 * header interceptor and differs only in its timeouts or ping interval.
 */
package com.dorbetia.common.network.provider

import com.dorbetia.live.base.utils.http.HeaderInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * One OkHttp client per [NetClientType], each with the app's [HeaderInterceptor].
 */
object OkHttpClientProviders {
    private val clients = ConcurrentHashMap<NetClientType, OkHttpClient>()

    @JvmStatic
    fun getClient(type: NetClientType): OkHttpClient = clients.getOrPut(type) {
        val builder = OkHttpClient.Builder().addInterceptor(HeaderInterceptor())
        when (type) {
            NetClientType.API -> builder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS)
            NetClientType.UPLOAD -> builder.connectTimeout(30, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            // Pings every 30 s keep the socket alive. The other types keep OkHttp's default of no
            // pings.
            NetClientType.WEBSOCKET_SOCIAL -> builder.pingInterval(30, TimeUnit.SECONDS)
        }
        builder.build()
    }
}
