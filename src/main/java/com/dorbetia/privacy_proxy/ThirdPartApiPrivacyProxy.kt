package com.dorbetia.privacy_proxy

import com.blankj.utilcode.util.AppUtils

/**
 * Libraries' calls that read other apps' data, through the proxy.
 */
class ThirdPartApiPrivacyProxy {
    object BlankjProxy {
        @JvmStatic
        fun getAppVersionName(packageName: String): String = AppUtils.getAppVersionName(packageName)
    }
}
