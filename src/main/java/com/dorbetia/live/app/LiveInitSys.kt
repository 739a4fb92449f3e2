/*
 * Each setter writes a host to the "live_init_sys" preferences and then updates the matching
 * Retrofit holder. The saved getters read the stored hosts back.
 */
package com.dorbetia.live.app

import com.blankj.utilcode.util.SPUtils
import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.api.ZvodRetrofit

/**
 * The hosts chosen on the debug screen: saved, applied at once and read again at the next start.
 */
object LiveInitSys {
    private const val BASE_URL = "base_url"
    private const val OPEN3_URL = "open3_url"
    private const val WEIBO_URL = "weibo_url"

    private val sp: SPUtils get() = SPUtils.getInstance("live_init_sys")

    @JvmStatic
    fun setBaseUrl(url: String) {
        // The true flag makes SPUtils commit synchronously, so the value is stored before the host
        // changes.
        sp.put(BASE_URL, url, true)
        ZvodRetrofit.setServerHost(url)
    }

    @JvmStatic
    fun setOpen3Url(url: String) {
        sp.put(OPEN3_URL, url, true)
        ZvodRetrofit.setOpen3Host(url)
    }

    @JvmStatic
    fun setWeiboUrl(url: String) {
        sp.put(WEIBO_URL, url, true)
        WeiboRetrofit.serverUrl = url
    }

    fun savedBaseUrl(): String? = saved(BASE_URL)
    fun savedOpen3Url(): String? = saved(OPEN3_URL)
    fun savedWeiboUrl(): String? = saved(WEIBO_URL)

    /**
     * A missing or empty value becomes null, so callers see no saved host.
     */
    private fun saved(key: String): String? = sp.getString(key, "").takeIf { it.isNotEmpty() }
}
