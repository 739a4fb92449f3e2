/*
 * Builds Retrofit service proxies against the current server host and caches one proxy per
 * interface class in a shared concurrent map. proxy and proxy2 return the cached instance or
 * create it from the host that DomainHelper holds. setServerHost changes that host and empties the
 * cache, so later calls build proxies for the new host. The remaining static methods pass host and
 * environment checks through to DomainHelper.
 */
package com.dorbetia.live.base.api;

import com.dorbetia.live.base.network.client.RxHttpClient;
import com.dorbetia.live.base.utils.http.DomainHelper;
import com.dorbetia.live.base.utils.http.Open3DomainHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * z 视频
 */
public class ZvodRetrofit {
    final static Map<Class, Object> sApiMap = new ConcurrentHashMap<>();

    public static void setServerHost(String domain){
        DomainHelper.INSTANCE.setServerHost(domain);
        // Clearing matters because cached proxies keep the base URL they were built with.
        sApiMap.clear();
    }

    public static void setOpen3Host(String domain){
        Open3DomainHelper.INSTANCE.setOpen3Host(domain);
    }

    /**
     * Retrofit 代理
     */
    public <T> T proxy(Class<T> clazz) {
        return ZvodRetrofit.proxy2(clazz);
    }

    /**
     * 按接口类型缓存代理实例
     */
    public static <T> T proxy2(Class<T> clazz) {
        if (sApiMap.containsKey(clazz)) {
            return (T) sApiMap.get(clazz);
        } else {
            T api = create(clazz);
            sApiMap.put(clazz, api);
            return api;
        }
    }

    private static <T> T create(Class<T> clazz) {
        Retrofit retrofit = RxHttpClient.INSTANCE.getRetrofit(DomainHelper.INSTANCE.getServerHost());
        return retrofit.create(clazz);
    }

    public static String getServerUrl(){
        return DomainHelper.INSTANCE.getServerHost();
    }

    public static boolean isRelease(){
        return DomainHelper.INSTANCE.isRelease();
    }

    public static boolean isOfficial(){
        return DomainHelper.INSTANCE.isOfficial();
    }

    public static boolean isTest(){
        return DomainHelper.INSTANCE.isTest();
    }
}
