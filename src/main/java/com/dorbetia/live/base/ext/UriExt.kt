package com.dorbetia.live.base.ext

import android.content.ContentResolver
import android.net.Uri
import com.dorbetia.live.base.utils.BaseUtils
import java.io.File

/**
 * The file behind this uri: a file uri as it is, a content uri copied into the cache (null when it
 * can't be read).
 */
fun Uri.ensureToFile(): File? {
    if (scheme == ContentResolver.SCHEME_FILE || scheme == null) return path?.let { File(it) }?.takeIf { it.exists() }
    return try {
        val context = BaseUtils.getContext()
        val out = File(context.cacheDir, "uri_${System.currentTimeMillis()}")
        context.contentResolver.openInputStream(this)?.use { input -> out.outputStream().use { input.copyTo(it) } } ?: return null
        out
    } catch (e: Exception) {
        null
    }
}
