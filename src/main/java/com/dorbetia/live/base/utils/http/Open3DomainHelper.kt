package com.dorbetia.live.base.utils.http

import com.dorbetia.live.app.LiveInitSys
import com.dorbetia.live.base.api.Hosts

/**
 * The Open3 (vendor open platform) host, chosen like [DomainHelper]'s.
 */
object Open3DomainHelper {
    private var open3Host: String? = null

    fun getHost(): String = open3Host ?: Hosts.localHost ?: LiveInitSys.savedOpen3Url() ?: Hosts.OPEN3

    fun setOpen3Host(domain: String) {
        open3Host = domain
    }
}
