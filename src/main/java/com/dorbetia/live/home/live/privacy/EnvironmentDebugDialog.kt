/*
 * Offers a debug list dialog whose four entries each resolve one storage location or identifier
 * and log it under the EnvironmentDebugDialog tag. Two entries go through EnvironmentProxy, one
 * calls the Context directly and one reads Utils.getUUIDFromSDCard. The when branches match the
 * tapped item text, so each branch key must equal its items string exactly.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context
import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.privacy_proxy.EnvironmentProxy
import com.blankj.utilcode.util.ActivityUtils
import com.lorrelix.social.xjfad.utils.Utils

object EnvironmentDebugDialog {
    private const val TAG = "EnvironmentDebugDialog"

    /**
     * With no argument, the Builder uses whichever activity is on top at construction time.
     */
    class Builder(val context: Context = ActivityUtils.getTopActivity()) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "Environment.getExternalStorageDirectory",
                "Environment.getExternalStoragePublicDirectory",
                "context.getExternalFilesDir",
                "Utils.getUUIDFromSDCard"
            ).itemsCallback { dialog, view, i, sequence ->
                when(sequence) {
                    "Environment.getExternalStorageDirectory" -> {
                        val file = EnvironmentProxy.Proxy.getExternalStorageDirectory()
                        LogManager.d(TAG) {
                            "$sequence: file=${file.path}"
                        }
                    }
                    "Environment.getExternalStoragePublicDirectory" -> {
                        // This entry queries the public Documents directory, the same type the
                        // app-specific entry below uses, so the two paths can be compared.
                        val file = EnvironmentProxy.Proxy.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS
                        )
                        LogManager.d(TAG) {
                            "$sequence: file=${file.path}"
                        }
                    }
                    "context.getExternalFilesDir" -> {
                        // getExternalFilesDir can return null, for example when shared storage is
                        // unavailable, so the path is read with a safe call.
                        val file =
                            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        LogManager.d(TAG) {
                            "$sequence: file=${file?.path}"
                        }
                    }
                    "Utils.getUUIDFromSDCard" -> {
                        val uuid = Utils.getUUIDFromSDCard()
                        LogManager.d(TAG) {
                            "$sequence: uuid=${uuid}"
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
