/*
 * Sends the analytics show events of the mall's avatar page and noble page. Each event carries the
 * caller's source string under the FROM column.
 */
package com.dorbetia.honour.decoration.utils

import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils

/** Analytics of the decoration mall's pages. */
object HonourTrackUtils {
    fun trackDecorationMallAvatarPageShow(from: String) {
        SaUtils.track(SaPage.DecorationMallAvatarPageShow, SaData().putString(SaCol.FROM, from))
    }

    fun trackDecorationMallNoblePageShow(from: String) {
        SaUtils.track(SaPage.DecorationMallNoblePageShow, SaData().putString(SaCol.FROM, from))
    }
}
