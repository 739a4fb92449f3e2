/*
 * Routes each privacy-sensitive read, namely a secure setting, Wi-Fi and interface hardware
 * addresses, installed packages, applications and modules, and the device serial, through one
 * static method of Proxy. Each passes its arguments straight to the platform call and returns that
 * call's result as it is.
 */
package com.dorbetia.privacy_proxy

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.pm.ApplicationInfo
import android.content.pm.ModuleInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.os.Build
import android.provider.Settings
import java.net.NetworkInterface

/**
 * The one door of the app's calls to privacy-sensitive system APIs, so that each read is made (and
 * can be watched) in one place.
 */
class PrivacyProxyCall {
    object Proxy {
        @JvmStatic
        fun getString(resolver: ContentResolver, name: String): String? = Settings.Secure.getString(resolver, name)

        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getMacAddress(info: WifiInfo): String? = info.macAddress

        @JvmStatic
        fun getHardwareAddress(networkInterface: NetworkInterface): ByteArray? = networkInterface.hardwareAddress

        @JvmStatic
        fun getInstalledPackages(pm: PackageManager, flags: Int): List<PackageInfo> = pm.getInstalledPackages(flags)

        @JvmStatic
        fun getInstalledApplications(pm: PackageManager, flags: Int): List<ApplicationInfo> = pm.getInstalledApplications(flags)

        /**
         * getInstalledModules exists from API 29; with NewApi suppressed here, callers must check
         * the level.
         */
        @SuppressLint("NewApi")
        @JvmStatic
        fun getInstalledModules(pm: PackageManager, flags: Int): List<ModuleInfo> = pm.getInstalledModules(flags)

        /**
         * Build.getSerial needs API 26 and the phone-state permission, and throws
         * SecurityException without it; lint is silenced here, so checks fall to callers.
         */
        @SuppressLint("HardwareIds", "MissingPermission", "NewApi")
        @JvmStatic
        fun getSerial(): String = Build.getSerial()
    }
}
