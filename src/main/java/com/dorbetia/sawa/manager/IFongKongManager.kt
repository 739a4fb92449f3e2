package com.dorbetia.sawa.manager

import com.blankj.utilcode.util.SPUtils
import java.util.UUID

/** The risk-control manager: the device tokens of the anti-fraud services, kept across starts. */
interface IFongKongManager {
    /** Reads the tokens saved by an earlier start into memory. */
    fun readCacheToken()

    companion object {
        @Volatile
        private var instance: IFongKongManager? = null

        fun get(): IFongKongManager? = instance

        fun set(manager: IFongKongManager?) {
            instance = manager
        }
    }
}

/**
 * The app's risk-control manager. The anti-fraud services' SDKs can't be had here, so each
 * service's device token is made once on this device and kept.
 */
object FongKongManager : IFongKongManager {
    private val sp get() = SPUtils.getInstance("fong_kong")
    private val tokens = mutableMapOf<String, String>()

    override fun readCacheToken() {
        synchronized(tokens) {
            sp.all.forEach { (service, token) -> if (token is String) tokens[service] = token }
        }
    }

    /** Starts an anti-fraud service: its device token, made on first use, is cached. */
    fun initService(service: String): String = synchronized(tokens) {
        tokens.getOrPut(service) {
            (sp.getString(service, null) ?: UUID.randomUUID().toString()).also { sp.put(service, it) }
        }
    }

    fun getToken(service: String): String? = synchronized(tokens) { tokens[service] }
}
