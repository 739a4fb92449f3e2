package com.lorrelix.social.xjfad.utils

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.text.format.DateUtils
import com.dorbetia.privacy_proxy.EnvironmentProxy
import com.dorbetia.router.RouterHolder
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.log.AppLog
import com.luck.picture.lib.entity.LocalMedia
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

    private val prefs get() = GlobalApp.getSApp().getSharedPreferences("social_utils", Context.MODE_PRIVATE)

    /** The file to send of a picked picture: the compressed one when there is one. */
    @JvmStatic
    fun getPath(media: LocalMedia): String =
        media.compressPath?.takeIf { media.isCompressed } ?: media.realPath?.takeIf { it.isNotEmpty() } ?: media.path ?: ""

    @JvmStatic
    fun getLocalMediaInfo(media: LocalMedia) = "path=${media.path} real=${media.realPath} mime=${media.mimeType} ${media.width}x${media.height}"

    /** A picture's size, read from its file. */
    @JvmStatic
    fun getBitmapSize(path: String): Point {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, o)
        return Point(maxOf(o.outWidth, 0), maxOf(o.outHeight, 0))
    }

    @JvmStatic
    fun logFileSize(path: String) = AppLog.d("Utils", "file $path: ${File(path).length()} bytes")

    @JvmStatic
    fun safeDeleteFile(file: File?) {
        try {
            file?.delete()
        } catch (ignore: Exception) {
        }
    }

    /** Makes [file] (and its folder) on disk; true when it exists afterwards. */
    @JvmStatic
    fun createNewFile(file: File): Boolean = try {
        file.parentFile?.mkdirs()
        file.exists() || file.createNewFile()
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun getBoolValue(key: String, def: Boolean) = prefs.getBoolean(key, def)

    @JvmStatic
    fun saveBooleanValue(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getIntValue(key: String, def: Int) = prefs.getInt(key, def)

    @JvmStatic
    fun saveIntValue(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getValueFromLocal(key: String): String = prefs.getString(key, "") ?: ""

    /** "Online 5 minutes ago" for a last-online time in seconds. */
    @JvmStatic
    fun getOnlineDesc(context: Context, lastOnlineS: Long): String =
        context.getString(R.string.social_online_ago, DateUtils.getRelativeTimeSpanString(lastOnlineS * 1000))

    /** Opens one of the app's deep links through the app's router; throws when none takes it. */
    @JvmStatic
    fun launchFromUrl(activity: Activity, url: String) {
        if (!RouterHolder.route(url)) throw IllegalArgumentException("no route for $url")
    }
}
