package com.dorbetia.live.base.utils.http

import com.dorbetia.live.app.LiveInitSys
import com.dorbetia.live.base.api.Hosts

/**
 * The app's API host: the one set last, else the local server setting, else the host saved by the
 * debug screen, else the official host.
 */
object DomainHelper {
    private var serverHost: String? = null

    fun getServerHost(): String = serverHost ?: Hosts.localHost ?: LiveInitSys.savedBaseUrl() ?: Hosts.OFFICIAL

    fun setServerHost(domain: String) {
        serverHost = domain
    }

    fun isRelease(): Boolean = getServerHost() == Hosts.RELEASE

    fun isOfficial(): Boolean = getServerHost() == Hosts.OFFICIAL

    fun isTest(): Boolean = getServerHost().contains("zvod-test")
}
