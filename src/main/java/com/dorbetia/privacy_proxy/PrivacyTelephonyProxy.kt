/*
 * Passes each phone identifier read (IMEI and MEID, with or without a SIM slot index, subscriber
 * id, SIM serial and line-one number) straight to TelephonyManager and returns its value.
 */
package com.dorbetia.privacy_proxy

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

/**
 * The app's reads of the phone's identifiers, each through [TelephonyProxy].
 */
@SuppressLint("HardwareIds", "MissingPermission", "NewApi")
class PrivacyTelephonyProxy {
    /**
     * Permission, API-level and hardware-id lint is suppressed for the whole class, so callers
     * must hold the needed phone permissions and check the level; getImei and getMeid need API 26.
     */
    object TelephonyProxy {
        @JvmStatic
        fun getImei(manager: TelephonyManager): String? = manager.imei

        @JvmStatic
        fun getImei(manager: TelephonyManager, slotIndex: Int): String? = manager.getImei(slotIndex)

        @JvmStatic
        fun getMeid(manager: TelephonyManager): String? = manager.meid

        @JvmStatic
        fun getMeid(manager: TelephonyManager, slotIndex: Int): String? = manager.getMeid(slotIndex)

        @JvmStatic
        fun getSubscriberId(manager: TelephonyManager): String? = manager.subscriberId

        @JvmStatic
        fun getSimSerialNumber(manager: TelephonyManager): String? = manager.simSerialNumber

        @JvmStatic
        fun getLine1Number(manager: TelephonyManager): String? = manager.line1Number
    }
}
