/*
 * Sends an analytics event when the streamer picks a public-screen font size, carrying the size's
 * enum name in lower case.
 */
package com.dorbetia.live.utils.track

import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.helper.PublicScreenFontSize
import com.dorbetia.teledata.SaUtils

/** Analytics of the streamer's more-settings. */
object MoreSettingSaUtils {
    fun trackFontSizeSetClick(size: PublicScreenFontSize) {
        SaUtils.track(com.dorbetia.live.base.sa.SaPage.FontSizeSetClick, SaData().apply { putString("font_size", size.name.lowercase()) })
    }
}
