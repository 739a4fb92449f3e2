/*
 * Provides a debug dialog with a single entry that fetches installed packages and applications
 * through PrivacyProxyCall.Proxy, plus installed modules on Android Q and later. Each list is then
 * logged as JSON via disableHtmlGson. All three queries run on the click before any logging, and
 * each list is serialized in its own log message under the same tag.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context
import android.os.Build
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.privacy_proxy.PrivacyProxyCall
import io.reactivex.Observable

class PackageManagerDebugDialog {

    companion object {
        private const val TAG = "PackageManagerDebugDialog"
    }

    class Builder(val context: Context) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "getInstallPackages"
            ).itemsCallback { dialog, view, i, sequence ->
                when(sequence) {
                    "getInstallPackages" -> {
                        // The application context's PackageManager is used, so the result does not
                        // depend on which activity hosts the dialog.
                        val packageManager = context.applicationContext.packageManager

                        // A flags value of 0 requests the default package info with no extra
                        // fields.
                        val packages = PrivacyProxyCall.Proxy.getInstalledPackages(packageManager, 0)
                        val apps = PrivacyProxyCall.Proxy.getInstalledApplications(packageManager, 0)
                        // getInstalledModules needs API 29 (Q), so older devices log an empty
                        // list, which serializes as "[]".
                        val modules = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            PrivacyProxyCall.Proxy.getInstalledModules(packageManager, 0)
                        } else {
                            emptyList()
                        }
                        LogManager.d(TAG) {
                            // If the proxy returns an RxJava Observable instead of a list,
                            // building the message throws rather than passing it to Gson. The same
                            // check guards apps and modules.
                            if (packages is Observable<*>) {
                                throw RuntimeException("io.reactivex.Observable can not to json")
                            }
                            val json = disableHtmlGson.toJson(packages)
                            "getInstalledPackages: $json" }
                        LogManager.d(TAG) {
                            if (apps is Observable<*>) {
                                throw RuntimeException("io.reactivex.Observable can not to json")
                            }
                            val json = disableHtmlGson.toJson(apps)
                            "getInstalledApplications: $json"
                        }
                        LogManager.d(TAG) {
                            if (modules is Observable<*>) {
                                throw RuntimeException("io.reactivex.Observable can not to json")
                            }
                            val json = disableHtmlGson.toJson(modules)
                            "getInstalledModules: $json"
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
