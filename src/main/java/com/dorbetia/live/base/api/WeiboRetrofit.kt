package com.dorbetia.live.base.api

import com.dorbetia.live.app.LiveInitSys
import com.dorbetia.live.base.network.client.RxHttpClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Retrofit proxies on the Weibo host; like ZvodRetrofit, one cached proxy per interface until the
 * host changes.
 */
object WeiboRetrofit {
    private val apiMap = ConcurrentHashMap<Class<*>, Any>()
    private var host: String? = null

    @JvmStatic
    var serverUrl: String
        get() = host ?: Hosts.localHost ?: LiveInitSys.savedWeiboUrl() ?: WeiboHost.OFFICIAL
        set(value) {
            host = value
            apiMap.clear()
        }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> proxy(clazz: Class<T>): T =
        apiMap.getOrPut(clazz) { RxHttpClient.getRetrofit(serverUrl).create(clazz) } as T
}
