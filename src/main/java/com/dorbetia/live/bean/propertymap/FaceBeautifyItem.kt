package com.dorbetia.live.bean.propertymap

/** A PK beautify sticker that the streamer may choose. */
data class FaceBeautifyItem(
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
)
