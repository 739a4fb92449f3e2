/*
 * Builds a debug list dialog in which each item reads one group of phone or SIM identifiers and
 * writes them to the debug log. Picking an item starts a new non-daemon thread. That thread
 * fetches the TelephonyManager from the builder's context and branches on the item's text, so the
 * strings in items and the labels in the when must match exactly. Most reads go through the
 * PrivacyTelephonyProxy or PrivacyProxyCall wrappers, but the operator and SIM state lines call
 * TelephonyManager directly. Create a Builder, then call show to display it.
 */
package com.dorbetia.live.home.live.privacy

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.privacy_proxy.PrivacyProxyCall
import com.dorbetia.privacy_proxy.PrivacyTelephonyProxy
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ReflectUtils

import kotlin.concurrent.thread

/**
 * TelephonyManager api debug
 */
class TelephonyManagerDebugDialog {
    companion object {
        private const val TAG = "TelephonyManagerDebugDialog"
    }

    /**
     * The context defaults to whatever activity ActivityUtils reports as the top one at the moment
     * the Builder is created.
     */
    class Builder(
        val context: Context = ActivityUtils.getTopActivity()
    ) {
        val builder = MaterialDialog.Builder(context)

        init {
            builder.items(
                "getImei",
                "imsi/subscriberId",
                "simSerialNumber",
                "Serial",
                "line1Number",
                "getSimOperator"
            )
            .itemsCallback { _, _, _, text ->
                thread(isDaemon = false) {
                    // The manager is looked up inside the worker thread on every click rather than
                    // kept in a field.
                    val manager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    when (text) {
                        "getImei" -> {
                            // Below API level O the IMEI branch returns at once and logs nothing;
                            // return@thread leaves only the thread's lambda.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return@thread
                            }
                            // The index stays 0 when the reflective getSlotIndex call throws, so
                            // the slot-specific IMEI and MEID reads then ask for slot 0.
                            var slotIndex = 0
                            try {
                                slotIndex = ReflectUtils.reflect(manager)
                                    .method("getSlotIndex")
                                    .get<Int>()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            val imei = PrivacyTelephonyProxy.TelephonyProxy.getImei(manager)
                            val imeiSlot = PrivacyTelephonyProxy.TelephonyProxy.getImei(manager, slotIndex)
                            LogManager.d(TAG) { "imei=$imei, getImei($slotIndex)=$imeiSlot" }

                            // The MEID reads have their own try, so an exception there cannot undo
                            // the IMEI line already logged above.
                            try {
                                val meid = PrivacyTelephonyProxy.TelephonyProxy.getMeid(manager)
                                val meidSlot = PrivacyTelephonyProxy.TelephonyProxy.getMeid(manager, slotIndex)
                                LogManager.d(TAG) { "meid=$meid, getMeid($slotIndex)=$meidSlot" }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                        "imsi/subscriberId" -> {
                            val subscriberId = PrivacyTelephonyProxy.TelephonyProxy.getSubscriberId(manager)
                            LogManager.d(TAG) { "subscriberId=$subscriberId" }
                        }
                        "simSerialNumber" -> {
                            val serial = PrivacyTelephonyProxy.TelephonyProxy.getSimSerialNumber(manager)
                            LogManager.d(TAG) { "simSerialNumber=$serial" }
                        }
                        "Serial" -> {
                            // Each serial read has its own try, so if the field read throws, the
                            // proxied getSerial line is still attempted and logged.
                            try {
                                LogManager.d(TAG) { "android.os.Build.SERIAL=${Build.SERIAL}" }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            try {
                                LogManager.d(TAG) { "android.os.Build.getSerial()=${PrivacyProxyCall.Proxy.getSerial()}" }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                        "line1Number" -> {
                            LogManager.d(TAG) { "line1Number: ${PrivacyTelephonyProxy.TelephonyProxy.getLine1Number(manager)}" }
                        }
                        "getSimOperator" -> {
                            LogManager.d(TAG) { "simOperator: ${manager.simOperator}" }
                            LogManager.d(TAG) { "networkOperator: ${manager.networkOperator}" }
                            LogManager.d(TAG) { "simState: ${manager.simState}" }
                        }
                    }
                }
            }
        }

        /**
         * Creates the dialog from the configured builder, displays it and returns the instance so
         * the caller can dismiss it.
         */
        fun show(): MaterialDialog {
            val dialog = builder.show()
            return dialog
        }
    }
}
