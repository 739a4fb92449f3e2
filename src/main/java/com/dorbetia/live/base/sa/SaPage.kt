package com.dorbetia.live.base.sa

/** Analytics event names. */
enum class SaPage {
    RechargeGiftPopEntranceShow,
    RechargeGiftPopEntranceClick,
    RechargeGiftPopShow,
    RechargeGiftPopTabClick,
    RechargeGiftPopBtnClick,
    KinoCoinConsumeDetailClick,
}
