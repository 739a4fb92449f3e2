package com.dorbetia.live.base.utils

import android.provider.Settings
import com.dorbetia.android.GlobalContext
import com.dorbetia.privacy_proxy.PrivacyProxyCall

/**
 * The device's identifiers.
 */
object DeviceManager {
    /** The ANDROID_ID, or [default] when the device gives none. */
    @JvmStatic
    fun getAndroidID(default: String): String =
        PrivacyProxyCall.Proxy.getString(GlobalContext.get().contentResolver, Settings.Secure.ANDROID_ID)
            .takeUnless { it.isNullOrEmpty() } ?: default
}
