package com.dorbetia.live.base.helper

import com.dorbetia.live.base.sa.SaLog

/** The install-attribution events of the app (the attribution service is not part of the app: logged only). */
object AppsFlyerHelper {
    fun onBroadcast() {
        SaLog.d("af_broadcast", tag = "AppsFlyerHelper")
    }
}
