package com.dorbetia.live.bean.socket

import com.blankj.utilcode.util.Utils
import com.google.gson.annotations.SerializedName
import java.io.File

/** The room's fans club was created or renamed (message 10064). */
class CreateOrChangeClub(
    @SerializedName("is_create") val isCreate: Boolean = false,
    val name: String = "",
)

/** The server asks the app to open a page or a deep link (message 12000). */
class CustomSchema(val url: String = "")

/** The 2022 Spring Festival show's video (message 11042): its [url] and the app [version] it needs. */
class SpringFestival2022(val url: String = "", val version: String = "") {
    /** Where the video is kept on disk, or null without a url. */
    fun getFile(): File? {
        if (url.isEmpty()) return null
        return File(File(Utils.getApp().filesDir, "spring_festival"), url.substringAfterLast('/').substringBefore('?'))
    }
}
