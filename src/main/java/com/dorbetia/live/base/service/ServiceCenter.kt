/*
 * Maps each class key to one shared service; registering a class again replaces the previous
 * service.
 */
package com.dorbetia.live.base.service

import androidx.collection.ArrayMap

object ServiceCenter {
    private val serviceMap = ArrayMap<Class<*>, Any>()

    // 未注册时返回null
    fun <T> getService(clazz: Class<T>):T? = serviceMap[clazz] as T?

    fun <T> register(clazz: Class<T>, service: T) {
        serviceMap[clazz] = service
    }
}
