/*
 * Builds a debug list dialog for the third-party AppUtils calls, which logs direct AppUtils
 * results next to the ones routed through ThirdPartApiPrivacyProxy.BlankjProxy. No thread is
 * started here, so the click callback does its work on the thread that delivers the item click.
 * The second item also gathers the values into a JSONObject, logs it and shows it as a toast.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.toast
import com.dorbetia.privacy_proxy.ThirdPartApiPrivacyProxy
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

import io.reactivex.Observable

import org.json.JSONObject

/**
 * 第三方 api Hook 调试页面
 */
class ThirdPartHookApiDebugDialog {
    companion object {
        private const val TAG = "ThirdPartHookApiDebugDialog"
    }

    class Builder(
        val context: Context = ActivityUtils.getTopActivity()
    ) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "blankj AppUtils.getAppVersionName",
                "blankj AppUtils各种信息"
            )
            .itemsCallback { _, _, _, text ->
                when (text) {
                    "blankj AppUtils.getAppVersionName" -> {
                        LogManager.d(TAG) {
                            "AppUtils.getAppVersionName=${AppUtils.getAppVersionName()}"
                        }
                        // The fixed package name is queried only through the proxy, so this line
                        // shows what the proxy returns for a package other than the caller's own.
                        LogManager.d(TAG) {
                            "AppUtils.getAppVersionName(\"sawa\")=${
                                ThirdPartApiPrivacyProxy.BlankjProxy.getAppVersionName("com.dorbetia.pk.saudi.dev")
                            }"
                        }
                    }
                    "blankj AppUtils各种信息" -> {
                        val json = JSONObject()
                        // Casting to Any lets the Observable type check below compile, and the
                        // Suppress hides the redundant-cast warning.
                        @Suppress("USELESS_CAST") val appInfo = AppUtils.getAppInfo() as Any
                        json.put("getAppVersionName", AppUtils.getAppVersionName())
                        json.put(
                            "getAppVersionName(\"${context.packageName}\")",
                            ThirdPartApiPrivacyProxy.BlankjProxy.getAppVersionName(context.packageName)
                        )
                        json.put(
                            "getAppVersionName(\"com.dorbetia.pk.saudi.dev\")",
                            ThirdPartApiPrivacyProxy.BlankjProxy.getAppVersionName("com.dorbetia.pk.saudi.dev")
                        )
                        json.put(
                            "getAppName",
                            AppUtils.getAppName()
                        )
                        json.put(
                            "getAppPackageName",
                            AppUtils.getAppPackageName()
                        )
                        // If getAppInfo yields an Observable, the branch throws here, so nothing
                        // is logged or toasted and the keys already put into json are dropped.
                        if (appInfo is Observable<*>) throw RuntimeException("io.reactivex.Observable can not to json")
                        // The app info is serialised with disableHtmlGson and parsed back into a
                        // JSONObject, so it nests as an object rather than as one quoted string.
                        json.put(
                            "getAppInfo",
                            JSONObject(disableHtmlGson.toJson(appInfo))
                        )
                        LogManager.d(TAG) {
                            "AppUtils各种信息: \n$json"
                        }
                        // The toast shows the same content as the log, but in compact single-line
                        // form.
                        toast(json.toString())
                    }
                }
            }

        }

        fun show(): MaterialDialog {
            val dialog = builder.show()
            return dialog
        }
    }
}
