/*
 * Thin wrappers for the go-live events: the button click goes to the analytics tracker with its
 * mode name and result, while room creation and the step before publishing go only to the debug
 * log.
 */
package com.dorbetia.live.push.push

import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaLog
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.push.bean.PushMode
import com.dorbetia.teledata.SaUtils

/** Analytics of going live. */
object PushSaUtils {
    fun trackGoLiveBtnClick(mode: PushMode, result: String) {
        SaUtils.track(SaPage.GoLiveBtnClick, SaData().putString("mode", mode.name).putString("result", result))
    }

    fun realCreateRoom(from: String) {
        SaLog.d("realCreateRoom", tag = from)
    }

    fun onPreStartPublish() {
        SaLog.d("preStartPublish", tag = "PushSaUtils")
    }
}
