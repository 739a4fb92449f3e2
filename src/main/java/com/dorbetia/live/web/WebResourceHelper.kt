/*
 * Maps a url to a file under the app's files/web_resource/<host><path> and returns it as a
 * WebResourceResponse. It returns null when there is no such file, so the caller can load the url
 * normally.
 */
package com.dorbetia.live.web

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.blankj.utilcode.util.Utils
import java.io.File

/** Serves the H5 pages' files that the device keeps (files/web_resource/<host>/<path>) instead of fetching them. */
object WebResourceHelper {
    private const val DIR = "web_resource"

    fun getLocalMatchFileResource(url: String): WebResourceResponse? {
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        val root = File(Utils.getApp().filesDir, DIR).canonicalFile
        // Canonical paths resolve ".." and links, so a path such as /../../x cannot step out of
        // root.
        val file = File(root, host + uri.path.orEmpty()).canonicalFile
        // The file must lie strictly inside root, which is why the separator is appended; a
        // directory or a missing file gives null.
        if (!file.isFile || !file.path.startsWith(root.path + File.separator)) return null
        // The type comes from the file extension, with application/octet-stream when it is
        // unknown. The charset is always utf-8.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return WebResourceResponse(mime, "utf-8", file.inputStream())
    }
}
