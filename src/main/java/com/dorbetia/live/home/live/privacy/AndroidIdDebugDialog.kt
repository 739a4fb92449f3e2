/*
 * Builds a debug list dialog with two entries that read the Android ID by different routes and log
 * the result under one tag. One route goes through DeviceManager with "def" as its argument, and
 * the other goes through the privacy proxy's Settings.Secure lookup. Callers create a Builder with
 * a Context and call show; tapping an entry only logs.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context
import android.provider.Settings
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.DeviceManager
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.privacy_proxy.PrivacyProxyCall

class AndroidIdDebugDialog {

    companion object {
        private const val TAG = "AndroidIdDebugDialog"
    }

    class Builder(val context: Context) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "DeviceManager.getAndroidID",
                "Settings.Secure.getString(ANDROID_ID)"
            ).itemsCallback { dialog, view, i, sequence ->
                when(sequence) {
                    "DeviceManager.getAndroidID" -> {
                        LogManager.d(TAG) {
                            "DeviceManager.getAndroidID: ${DeviceManager.getAndroidID("def")}"
                        }
                    }
                    "Settings.Secure.getString(ANDROID_ID)" -> {
                        LogManager.d(TAG) {
                            // The proxy read happens inside the log lambda, so the query runs as
                            // part of building the message.
                            val ANDROID_ID = PrivacyProxyCall.Proxy.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                            "Settings.Secure.getString(ANDROID_ID): $ANDROID_ID"
                        }
                    }
                }

            }
        }

        fun show(): MaterialDialog {
            return builder.show()
        }
    }
}
