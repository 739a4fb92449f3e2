/*
 * Holds one shareable item that Gson fills from JSON keys, with each text field defaulting to an
 * empty string and the type code defaulting to ShareInfoType.LINK. The scene field has no JSON key
 * and starts at -1 until set. shareText builds the plain-text form of the share from the subtitle
 * and link.
 */
package com.dorbetia.live.bean.share

import com.google.gson.annotations.SerializedName

import kotlin.annotation.AnnotationTarget

/**
 * 分享内容
 */
open class ShareInfoItem {
    /**
     * 可能共享id
     */
    @SerializedName("id")
    var id: Int = 0

    /**
     * 共享标题
     */
    @SerializedName("title")
    var title: String = ""

    /**
     * 共享副标题
     */
    @SerializedName("sub_title")
    var subTitle: String = ""

    /**
     * 共享link
     */
    @SerializedName("link")
    var link: String = ""

    /**
     * 共享缩略图
     */
    @SerializedName("thumbnail")
    var thumbnail: String = ""

    /**
     * 共享内容类型
     */
    @ShareInfoTypeDef
    @SerializedName("typ")
    var type: Int = ShareInfoType.LINK

    /**
     * 场景
     */
    var scene: Int = -1


    /**
     * Recomputed on each read: subTitle "Watch" with link "x" gives "Watch\nx", and an empty
     * subtitle still leaves a leading newline.
     */
    val shareText: String
        get() {
            return subTitle + "\n" + link
        }

    /**
     * Codes stored in type and read from the typ key.
     */
    object ShareInfoType {
        const val LINK = 1
        const val IMAGE = 2
        const val AUDIO = 3
        const val TEXT = 4
    }

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class ShareInfoTypeDef
}
