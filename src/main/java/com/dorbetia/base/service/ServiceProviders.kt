package com.dorbetia.base.service

import java.util.concurrent.ConcurrentHashMap

/** The app's services by interface: the app registers each one at start, modules look them up. */
object ServiceProviders {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
