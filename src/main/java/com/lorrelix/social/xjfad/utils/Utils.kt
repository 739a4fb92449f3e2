package com.lorrelix.social.xjfad.utils

import com.dorbetia.privacy_proxy.EnvironmentProxy
import java.io.File
import java.util.UUID

object Utils {
    /**
     * The device id kept on the shared storage, so that it outlives a reinstall: made on first
     * use; empty when the storage can not be written.
     */
    @JvmStatic
    fun getUUIDFromSDCard(): String = runCatching {
        val file = File(EnvironmentProxy.Proxy.getExternalStorageDirectory(), ".sirdax/uuid")
        (if (file.isFile) file.readText().trim().ifEmpty { null } else null)
            ?: UUID.randomUUID().toString().also { file.parentFile?.mkdirs(); file.writeText(it) }
    }.getOrDefault("")
}
