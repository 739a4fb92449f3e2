/*
 * Supplies the app ID and sign that ZegoIniter.init passes to initSDK.
 */
package com.dorbetia.zego

object ZegoConstant {
    val APPSIGN: ByteArray get() = BuildConfig.ZEGO_APPSIGN
    val APPID:Long get() = 0L // debug请使用zego提供的debug环境id
}
