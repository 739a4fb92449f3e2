/*
 * Builds and caches Retrofit service proxies for an assets host that can be switched at runtime.
 * setServerHost updates the host used by create and empties the cache. Proxies obtained earlier
 * keep the old host, while later proxy calls rebuild against the new one. The host and cache are
 * static, so every instance shares them.
 */
package com.dorbetia.live.base.api;

import android.text.TextUtils;

import com.dorbetia.live.base.network.client.RxHttpClient;
import com.dorbetia.live.base.utils.http.HeaderInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class AssetsZvodRetrofit {
    public static final String HOST_RELEASE = "http://assets.media.example/";
    public static final String HOST_OFFICIAL = "http://assets.media.example/";
    private static String mServerUrl = HOST_RELEASE;

    public static void setServerHost(String newHost) {
        // Null or empty input is ignored, which leaves the current host and cached proxies in
        // place.
        if (TextUtils.isEmpty(newHost)) {
            return;
        }

        HeaderInterceptor.replaceHost(HOST_OFFICIAL, newHost);
        HeaderInterceptor.replaceHost(HOST_RELEASE, newHost);
        mServerUrl = newHost;
        sApiMap.clear();
    }

    private static OkHttpClient okHttpClient = new OkHttpClient();

    final static Map<Class, Object> sApiMap = new ConcurrentHashMap<>();

    public <T> T proxy(Class<T> service) {
        if (sApiMap.containsKey(service)) {
            return (T) sApiMap.get(service);
        }
        T api = create(service);
        sApiMap.put(service, api);
        return api;
    }

    /**
     * 获取api
     */
    private <T> T create(final Class<T> service) {
        return RxHttpClient.INSTANCE.getRetrofit(mServerUrl, okHttpClient).create(service);
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

}
