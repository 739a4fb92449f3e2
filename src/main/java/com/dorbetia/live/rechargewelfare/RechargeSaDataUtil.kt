/*
 * Builds SaData payloads for recharge-welfare entrance and popup events and passes each one to
 * SaUtils.track with a matching SaPage constant. The entrance show and click events carry only a
 * FROM value. The popup show, tab-click and button-click events turn an integer type into a label
 * through getTypeString, and the show and button-click events also add a STATUS_STRING value.
 */
package com.dorbetia.live.rechargewelfare

import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils

object RechargeSaDataUtil {
    /**
     * 充值福利入口展示
     */
    fun reportRechargeGiftPopEntranceShow(from: String) {
        val data = SaData()
        data.putString(SaCol.FROM, from)
        SaUtils.track(SaPage.RechargeGiftPopEntranceShow, data)
    }

    /**
     * 充值福利入口点击
     */
    fun reportRechargeGiftPopEntranceClick(from: String) {
        val data = SaData()
        data.putString(SaCol.FROM, from)
        SaUtils.track(SaPage.RechargeGiftPopEntranceClick, data)
    }

    /**
     * 充值福利弹窗展示
     */
    fun reportRechargeGiftPopShow(type: Int, status: String) {
        val data = SaData()
        data.putString(SaCol.TYPE, getTypeString(type))
        data.putString(SaCol.STATUS_STRING, status)
        SaUtils.track(SaPage.RechargeGiftPopShow, data)
    }

    /**
     * 充值福利弹窗tab点击
     */
    fun reportRechargeGiftPopTabClick(type: Int) {
        val data = SaData()
        data.putString(SaCol.TYPE, getTypeString(type))
        SaUtils.track(SaPage.RechargeGiftPopTabClick, data)
    }

    /**
     * 充值福利弹窗按钮点击
     */
    fun reportRechargeGiftPopBtnClick(type: Int, status: String) {
        val data = SaData()
        data.putString(SaCol.TYPE, getTypeString(type))
        data.putString(SaCol.STATUS_STRING, status)
        SaUtils.track(SaPage.RechargeGiftPopBtnClick, data)
    }

    /**
     * Maps the numeric type to the label stored under SaCol.TYPE. Each of 1 through 4 gets its own
     * label, and any other value, such as 0 or 5, falls through to the shared fallback label.
     */
    private fun getTypeString(type: Int): String {
        return when (type) {
            1 -> "每日累计"
            2 -> "每周累计"
            3 -> "每月累计"
            4 -> "首充"
            else -> "其他"
        }
    }
}
