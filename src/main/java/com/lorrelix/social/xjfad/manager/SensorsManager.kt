package com.lorrelix.social.xjfad.manager

import com.lorrelix.social.xjfad.log.AppLog
import org.json.JSONObject

/**
 * The social module's analytics: each event with its properties. The analytics service can't be
 * had here, so an event goes to the log (tag "SensorsManager").
 */
object SensorsManager {
    private const val TAG = "SensorsManager"

    @JvmStatic
    fun get() = this

    @JvmStatic
    fun reportEvent(event: String, json: JSONObject?) {
        AppLog.i(TAG, "track $event ${json ?: "{}"}")
    }

    fun systemImMsgClick(url: String) = reportEvent("system_im_msg_click", JSONObject().put("url", url))

    fun clickOperationMsg(title: String?) = reportEvent("click_operation_msg", JSONObject().put("title", title ?: ""))

    fun imageUploadFailed(scene: String, reason: String, info: String?) =
        reportEvent("image_upload_failed", JSONObject().put("scene", scene).put("reason", reason).put("info", info ?: ""))

    fun viewSawaLaw() = reportEvent("view_sawa_law", null)
}
