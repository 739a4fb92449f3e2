package com.dorbetia.live.base.utils.http

import com.dorbetia.live.base.api.Hosts
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Rewrites the host of each request: a host replaced by [replaceHost] goes to its new host, and
 * while the local server setting ([Hosts.localHost]) is on, every host but this machine's goes there.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = rewrite(request.url.toString())
        return chain.proceed(if (url == request.url.toString()) request else request.newBuilder().url(url).build())
    }

    companion object {
        private val hosts = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun replaceHost(oldHost: String, newHost: String) {
            hosts[oldHost] = newHost
        }

        /** Where a request for [url] goes. */
        @JvmStatic
        fun rewrite(url: String): String {
            var result = url
            hosts.entries.firstOrNull { url.startsWith(it.key) }?.let { result = it.value + url.substring(it.key.length) }
            val local = Hosts.localHost?.toHttpUrl() ?: return result
            val target = result.toHttpUrl()
            if (target.host == local.host || target.host == "localhost") return result
            return target.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build().toString()
        }
    }
}
