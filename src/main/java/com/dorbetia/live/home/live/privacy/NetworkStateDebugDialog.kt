/*
 * Shows a debug list dialog that logs hardware addresses in two ways: the Wi-Fi MAC from the
 * current WifiInfo, and the hardware address of every network interface. Both reads pass through
 * PrivacyProxyCall.Proxy instead of calling the platform getters directly.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context
import android.net.wifi.WifiManager
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.privacy_proxy.PrivacyProxyCall
import java.net.NetworkInterface

class NetworkStateDebugDialog {
    companion object {
        private const val TAG = "NetworkStateDebugDialog"
    }

    class Builder(val context: Context) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "getMacAddress",
                "getHardwareAddress"
            ).itemsCallback { dialog, view, i, sequence ->
                when(sequence) {
                    "getMacAddress" -> {
                        kotlin.runCatching {
                            // Uses the application context for the Wi-Fi service. A failed cast, a
                            // missing service or null connection info skips logging, and any
                            // exception is printed instead of propagating out of the click.
                            val manager =
                                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                            manager?.connectionInfo?.let {
                                val macAddress = PrivacyProxyCall.Proxy.getMacAddress(it)
                                LogManager.d(TAG) {
                                    "WifiInfo.macAddress=$macAddress"
                                }
                            }
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                    "getHardwareAddress" -> {
                        NetworkInterface.getNetworkInterfaces().toList().forEach {
                            // The ByteArray is logged as colon-separated hex bytes.
                            val bytes = PrivacyProxyCall.Proxy.getHardwareAddress(it)
                            // For example, bytes 0x0A and 0xFF become "0a:ff"; an interface
                            // without an address logs null.
                            val address = bytes?.joinToString(":") { b -> "%02x".format(b) }
                            LogManager.d(TAG) {
                                "${it.name}: bytes=$address"
                            }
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
