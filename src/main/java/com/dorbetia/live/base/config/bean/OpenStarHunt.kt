package com.dorbetia.live.base.config.bean

import com.google.gson.annotations.SerializedName

/** The server's switch of the star-hunt invitation. */
data class OpenStarHunt(@SerializedName("is_open") val isOpen: Boolean = false) {
    fun isCanOpen(): Boolean = isOpen
}
