package com.dorbetia.live.base.sa

/** Analytics event names. */
enum class SaPage {
    InitZego,
    RechargeGiftPopEntranceShow,
    RechargeGiftPopEntranceClick,
    RechargeGiftPopShow,
    RechargeGiftPopTabClick,
    RechargeGiftPopBtnClick,
    KinoCoinConsumeDetailClick,
    AnchorTaskEntranceClick,
    AnchorTask_GiftAssistClick,
    AnchorTask_UserAssistClick,
    EnterClearMode,
    ExitClearMode,
    LiveDetailException,
    LiveRoomPkPropsEntranceDisplay,
    SubmitReportEntranceClick,
    PartyInvitePopUpBtnClick,
    PartyCameraBtnClick,
    PartyMicrophoneBtnClick,
    PartyApplyBtnClick,
    broadcasterLevelClick,
    SearchEntranceShow,
    SearchEntranceClick,
    PartyAnchorStart,
    PartyAnchorClose,
}
