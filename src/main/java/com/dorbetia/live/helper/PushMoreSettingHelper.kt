package com.dorbetia.live.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The public screen's font sizes. */
enum class PublicScreenFontSize(val id: Int, val sp: Int) { SMALL(1, 13), NORMAL(2, 15), LARGE(3, 17) }

/** The streamer's more-settings that the room reads: the public screen's font size and invisibility. */
object PushMoreSettingHelper {
    private val fontSizeLiveData = MutableLiveData(PublicScreenFontSize.NORMAL)
    var roomInvisibility = false
        private set

    fun getPublicScreenFontSize(id: Int): PublicScreenFontSize =
        PublicScreenFontSize.values().firstOrNull { it.id == id } ?: PublicScreenFontSize.NORMAL

    fun setFontSize(size: PublicScreenFontSize) {
        fontSizeLiveData.value = size
    }

    fun getFontSizeLiveData(): LiveData<PublicScreenFontSize> = fontSizeLiveData

    fun setRoomInvisibility(invisible: Boolean) {
        roomInvisibility = invisible
    }
}
