package com.dorbetia.privacy_proxy

import android.os.Environment
import java.io.File

/**
 * The app's reads of the shared storage directories, through [Proxy].
 */
class EnvironmentProxy {
    object Proxy {
        @JvmStatic
        fun getExternalStorageDirectory(): File = Environment.getExternalStorageDirectory()

        @JvmStatic
        fun getExternalStoragePublicDirectory(type: String): File = Environment.getExternalStoragePublicDirectory(type)
    }
}
