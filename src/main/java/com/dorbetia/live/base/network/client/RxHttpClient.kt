package com.dorbetia.live.base.network.client

import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.base.utils.http.HeaderInterceptor
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Builds the app's Retrofit instances: the server's envelope is unwrapped by [ZpConverterFactory],
 * and Observables run their call on the io scheduler.
 */
object RxHttpClient {
    fun getRetrofit(url: String): Retrofit = getRetrofit(url, OkHttpClientProviders.getClient(NetClientType.API))

    fun getRetrofit(url: String, client: OkHttpClient): Retrofit {
        // Every client goes through the app's host rewriting.
        val withHeaders = if (client.interceptors.any { it is HeaderInterceptor }) client
        else client.newBuilder().addInterceptor(HeaderInterceptor()).build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(withHeaders)
            .addConverterFactory(ZpConverterFactory(GsonHelper.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
}
