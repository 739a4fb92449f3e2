package com.lorrelix.social.live

import com.dorbetia.live.base.utils.disableHtmlGson
import com.google.gson.annotations.SerializedName

/** Something shared into a chat from elsewhere in the app, sent once IM is ready. */
interface MsgData

/** Shared text (a link with its words), sent as a text message. */
data class LinkTextMsg(@SerializedName("text") val text: String = "") : MsgData {
    companion object {
        @JvmStatic
        fun fromJson(json: String): LinkTextMsg? = runCatching { disableHtmlGson.fromJson(json, LinkTextMsg::class.java) }.getOrNull()
    }
}

/** A shared picture on the device, uploaded and sent as an image message. */
data class ImgMsgData(
    @SerializedName("share_img_path") val shareImgPath: String = "",
    @SerializedName("img_width") val imgWidth: Int = 0,
    @SerializedName("img_height") val imgHeight: Int = 0,
) : MsgData {
    companion object {
        @JvmStatic
        fun fromJson(json: String): ImgMsgData? = runCatching { disableHtmlGson.fromJson(json, ImgMsgData::class.java) }.getOrNull()
    }
}
