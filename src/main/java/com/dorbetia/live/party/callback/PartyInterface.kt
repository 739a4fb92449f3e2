/*
 * Routes party-mode events for one live room to the parts that handle them. Incoming IM messages
 * go to the fragment's party manager, and apply-related ones also go to the open manager dialog.
 * Gift-effect events from EventBus become a floating popup over the target seat. setSeatGroup
 * wires the seat container's click callbacks to dialogs, view-model requests or audience-manager
 * actions, and updatePartyData pushes the room's seven seats into that container. Everything
 * reaches the host through the nullable fragment field, so fragment must be set before seat clicks
 * that touch the view model; onDestroy drops the references and the EventBus registration.
 */
package com.dorbetia.live.party.callback

import android.graphics.Rect
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.bean.room.RoomRole2
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.registerEventBus
import com.dorbetia.live.base.utils.unregisterEventBus
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.event.room.GiftEffectOnBindView
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.party.AbsPartyManager
import com.dorbetia.live.party.PartyAudienceManager
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyCancel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout
import com.dorbetia.live.party.bean.socket.PartyInvite
import com.dorbetia.live.party.bean.socket.PartyInviteCancel
import com.dorbetia.live.party.bean.socket.PartyInviteResponse
import com.dorbetia.live.party.bean.socket.PartyInviteTimeout
import com.dorbetia.live.party.bean.socket.PartyMemberLeaveSeat
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.bean.socket.PartySeatRankUpdate
import com.dorbetia.live.party.bean.socket.SeatConfigAllow
import com.dorbetia.live.party.dialog.FilmAudienceSettingDialog
import com.dorbetia.live.party.dialog.GiftEffectFloatPopup
import com.dorbetia.live.party.dialog.PartyAudienceSettingDialog
import com.dorbetia.live.party.dialog.PartyCanInviteListDialog
import com.dorbetia.live.party.dialog.PartyManagerDialog
import com.dorbetia.live.party.dialog.PartySeatActionDialog
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.live.party.viewmodel.PartyModeViewModel
import com.dorbetia.live.party.widget.IRoleInfo
import com.dorbetia.live.party.widget.ISeatGroup
import com.dorbetia.live.party.widget.SeatOperationCallback
import com.dorbetia.live.widget.dialog.UserCardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天模式消息的中转
 * 把收到的消息分发给聊天模式的各个模块处理
 */
class PartyInterface : IRoleInfo {

    /**
     * Host screen; roomId, role, party manager and dialogs are all read through it, and most
     * methods quietly do nothing while it is null. Cleared by onDestroy.
     */
    var fragment: LiveDetailFragment? = null
    /**
     * Set from outside while the manager dialog is open; apply, apply-cancel, apply-overtime and
     * close messages are mirrored to it. Cleared by onDestroy.
     */
    var partyManagerDialog: PartyManagerDialog? = null


    /**
     * Registers at construction, so onGiftEffectOnBindView can fire as soon as the object exists;
     * onDestroy is the matching unregister.
     */
    init {
        registerEventBus()
    }

    //聊天模式ViewModel
    private val partyViewModel by lazy {
        // Created on first use with the fragment as ViewModelStoreOwner, so it lives in the
        // fragment's scope. The !! makes the first access throw if fragment is still null. The
        // also block runs observe once, at creation.
        ViewModelProvider(fragment!!).get(PartyModeViewModel::class.java).also {
            observe()
        }
    }

    /**
     * Falls back to 0 when no fragment is attached; the setter discards its value, so the id
     * always comes from the fragment.
     */
    override var roomId: Int
        get() = fragment?.roomId ?: 0
        set(value) {}

    /**
     * False when no fragment is attached.
     */
    fun isAnchor(): Boolean =
        fragment?.isAnchor ?: false


    fun getPartyManager(): AbsPartyManager? =
        fragment?.partyManager

    /**
     * Looks up cached room status for the current roomId; with no fragment this queries room 0.
     */
    private fun getLiveRoomParty(): LiveRoomParty =
        RoomStatusDAO.getInstance(roomId).liveRoomParty


    //<editor-fold desc="EventBus">
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftEffectOnBindView(event:GiftEffectOnBindView){
        // Only gifts aimed at a specific account get a seat animation; other gift effects are
        // ignored.
        val sendToAccount:AccountItem? = event.giftEffect.sendToAccount
        if(sendToAccount!=null){
            //找到这个座位,第几个座位
            val seat = getLiveRoomParty().seats.filter { it.account!=null }.firstOrNull { it.account?.accountId==sendToAccount.accountId }
            //相当于拿到目标座位
            val anchorSeatView = seat?:return
            // The popup needs the fragment as its host, so nothing is shown once onDestroy has
            // cleared it.
            if(fragment==null){
                return
            }
            //拿到座位的矩形
            val seatRect: Rect? = seatGroup?.getSeatViewRect(anchorSeatView.seatNo)
            // Skips the popup when no seat group is set or it returns no rect for that seat
            // number.
            val animSeatRect = seatRect ?: return
            // The popup animates between the gift's own rect and the target seat's rect.
            GiftEffectFloatPopup(fragment!!, giftEffect = event.giftEffect, animViewRect = event.animViewRect, seatRect = animSeatRect).show()
        }


    }

    /**
     * Call when the host goes away; afterwards the IM forwarders below become no-ops because
     * fragment and dialog are null.
     */
    fun onDestroy() {
        unregisterEventBus()
        //清空引用
        partyManagerDialog = null
        fragment = null
    }
    /**
     * Forwards login success to the seat container, if one is set.
     */
    fun onLoginSuccess() {
        seatGroup?.onLoginSuccess()
    }
    //</editor-fold>


    //<editor-fold desc="IM 消息">
    //接收申请互动的回应
    fun applyResponse(response: PartyApplyResponse) {
        // The dialog is told first, then the manager; both receive the same response object.
        partyManagerDialog?.applyResponse(response)
        getPartyManager()?.onApplyResponse(response)
    }

    //邀请超时
    fun inviteTimeout(inviteTimeout: PartyInviteTimeout) {
        // Handled only by the party manager; nothing happens without a fragment.
        getPartyManager()?.inviteTimeout(inviteTimeout)
    }

    //开启聊天模式
    fun startParty() {
        // Starting party mode is left entirely to the party manager.
        getPartyManager()?.onStart()
    }

    /**
     * 关闭聊天模式
     */
    fun closeParty() {
        // Dismisses with state loss allowed, so closing also works after the host has saved its
        // state, then tells the manager to close.
        partyManagerDialog?.dismissAllowingStateLoss()
        getPartyManager()?.onClose()
    }

    /** 收到上麦邀请
     */
    fun onInvite(invite: PartyInvite) {
        // Forwarded as is; the manager decides how to present the invite.
        getPartyManager()?.onInvite(invite)
    }

    //邀请取消
    fun onInviteCancel(inviteCancel: PartyInviteCancel) {
        getPartyManager()?.onInviteCancel(inviteCancel)
    }

    //观众收到邀请的回应
    fun onInviteResponse(response: PartyInviteResponse) {
        getPartyManager()?.onInviteResponse(response)
    }

    //观众申请上麦超时
    fun onApplyOvertime(timeout: PartyApplyTimeout) {
        // Manager first, then the dialog, so both drop the timed-out apply.
        getPartyManager()?.onApplyOvertime(timeout)
        partyManagerDialog?.onApplyOvertime(timeout)
    }

    /**
     * Forwarded to the party manager only.
     */
    fun onSeatDisconnect(seatDisconnect: PartySeatDisconnet) {
        getPartyManager()?.onSeatDisconnect(seatDisconnect)
    }

    //聊天房用户离开麦位
    fun onMemberLeaveSeat(leaveSeat: PartyMemberLeaveSeat) {
        getPartyManager()?.onMemberLeaveSeat(leaveSeat)
    }

    /**
     * Refreshes the seat container so the seat views are redrawn after a role change.
     */
    fun updateRole(role: Int) {
        //刷新麦位
        seatGroup?.refresh()
    }

    //观众申请上麦
    fun onAudienceApply(apply: PartyApply) {
        // Manager first, then the dialog, so both track the new apply.
        getPartyManager()?.onAudienceApply(apply)
        partyManagerDialog?.onAudienceApply(apply)
    }


    //观众取消上麦申请
    fun onAudienceApplyCancel(partyApplyCancel: PartyApplyCancel) {
        // Order here is dialog first, then manager, the reverse of onAudienceApply.
        partyManagerDialog?.onAudienceApplyCancel(partyApplyCancel)
        getPartyManager()?.onAudienceApplyCancel(partyApplyCancel)
    }

    /**
     * 麦位开启关闭摄像头权限
     */
    fun seatConfigAllowCamera(config: SeatConfigAllow) {
        // Seat camera permission changes go to the manager only.
        getPartyManager()?.onSeatConfigAllowCamera(config)
    }

    /**
     * Seat mic permission changes go to the manager only, like the camera case.
     */
    fun seatConfigAllowMic(config: SeatConfigAllow) {
        getPartyManager()?.onSeatConfigAllowMic(config)

    }
    //</editor-fold>


    fun updatePartyData(liveRoomParty: LiveRoomParty) {
        //刷新麦位
        liveRoomParty.updateAllowReceiveGiftToSeats()
        // Runs updateAllowReceiveGiftToSeats first so each seat's gift flag is current when drawn.
        // seat0 to seat6 are passed in order, so list index matches seat order.
        seatGroup?.setSeatData(
            listOf(
                liveRoomParty.seat0,
                liveRoomParty.seat1,
                liveRoomParty.seat2,
                liveRoomParty.seat3,
                liveRoomParty.seat4,
                liveRoomParty.seat5,
                liveRoomParty.seat6
            )
        )
    }

    //麦位总容器
    private var seatGroup: ISeatGroup? = null
    /**
     * Keeps the container and installs its callbacks. Call it after fragment is set, because
     * roomId is copied into the container at the end and would otherwise be 0.
     */
    fun setSeatGroup(viewSeatGroup: ISeatGroup) {
        seatGroup = viewSeatGroup
        //点击断开连接，按角色弹出对应的对话框
        viewSeatGroup.onClickDisconnectCallback = (object : SeatOperationCallback {
            // Streamer gets the disconnect dialog. An audience member gets the self-disconnect
            // settings dialog for their own seat, the admin-style dialog when canManagerMic allows
            // it, and nothing otherwise. Other roles do nothing.
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(
                    TAG,
                    "房主或管理员或用户 断开这个用户的连接: seatNo=$seatNo, ${account.nickname}, ${getRoleInfo(account)}"
                )
                fragment?.let { fragment ->
                    when (myRole2) {
                        RoomRole2.Streamer ->
                            //主播断开别人的连接,弹出的对话框
                            PartySeatActionDialog.showDisconnectDialog(
                                viewSeatGroup.requireContext(), roomId, seatNo, partyViewModel, account, myRole2
                            )
                        RoomRole2.Audience -> {
                            //如果是自己, 弹出的用户对话框
                            if (account.accountId == fragment.roomDetail.myId) {
                                PartyAudienceSettingDialog.showDisconnectDialog(
                                    fragment.requireContext(), roomId, partyViewModel
                                )
                            } else if (canManagerMic(account)) {
                                //如果有权限操作麦位,弹出的是管员的操作对话框
                                //管理员|主持人 断开观众的连接
                                PartySeatActionDialog.showDisconnectDialog(
                                    viewSeatGroup.requireContext(), roomId, seatNo, partyViewModel, account, myRole2, true
                                )
                            }
                        }
                        else -> {

                        }
                    }
                }

            }

        })

        //点击 座位取消申请
        viewSeatGroup.onApplyClickCancelCallback = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                // The cast yields null when the manager is not a PartyAudienceManager, and then
                // the tap does nothing.
                LogManager.d(TAG, "观众端取消自己的上麦申请: seatNo=$seatNo, ${account.nickname}")
                (getPartyManager() as? PartyAudienceManager)
                    ?.cancelJoinApply("seat")
            }

        })

        //点击座位取消邀请
        viewSeatGroup.onInviteClickCancelCallback = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(TAG, "主播端取消邀请: seatNo=$seatNo, ${account.nickname}")
                // Cancels through the view model, tagged with "seat" as the source.
                partyViewModel.cancelInviteMember(roomId, account.accountId, from = "seat")
            }

        })
        //拒绝上麦
        viewSeatGroup.onApplyRefuseCallback = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {

                LogManager.d(TAG, "主播端拒绝上麦: seatNo=$seatNo, ${account.nickname}")
                // Sends a refusal (false) tagged "seat", then lowers the local pending-apply
                // count.
                partyViewModel.joinPartyApplyResponse(
                    roomId,
                    account.accountId,
                    false,
                    "seat"
                )
                // Updates the badge locally instead of waiting for a server push.
                updateApplySize()
            }

        })

        //允许上麦
        viewSeatGroup.onApplyAcceptCallback = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(TAG, "主播端允许上麦申请: seatNo=$seatNo, ${account.nickname}")
                // Sends an acceptance (true) tagged "seat", mirroring the refuse path.
                partyViewModel.joinPartyApplyResponse(
                    roomId,
                    account.accountId,
                    true,
                    "seat"
                )
                // Same local decrement as the refuse path.
                updateApplySize()
            }
        })

        //观看端点击自己座位，弹出设置对话框,更新自己麦位音视频
        viewSeatGroup.showAudienceSeatOperationDialog = { seatInfo, isFilm ->
            LogManager.d(TAG, "观众端点击自己的麦位显示操作弹窗")
            fragment?.let { fragment ->
                val roomId = fragment.roomId
                // Film rooms only control the mic; party rooms pass mic and camera. Each flag is
                // on only when both member and seat enable it, so member mic on with seat mic off
                // passes false.
                if (isFilm) {
                    FilmAudienceSettingDialog.show(
                        fragment.childFragmentManager,
                        roomId,
                        seatInfo.seatNo,
                        seatInfo.isMemberOpenMic() && seatInfo.isSeatOpenMic()
                    )
                } else {
                    // Party rooms get the dialog with both mic and camera state.
                    PartyAudienceSettingDialog.show(
                        fragment.childFragmentManager, roomId, seatInfo.seatNo,
                        seatInfo.isMemberOpenMic() && seatInfo.isSeatOpenMic(),
                        seatInfo.isMemberOpenCamera() && seatInfo.isSeatOpenCamera()
                    )
                }
            }
        }

        //主播端弹出麦位操作弹窗
        viewSeatGroup.showAnchorSeatOperationDialog = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(TAG, "主播端显示座位操作弹窗: seatNo=$seatNo, ${account.nickname}")
                // isAudienceLink is passed as a lambda, so the builder reads the fragment's state
                // whenever it calls it, not at tap time.
                fragment?.let { fragment ->
                    val builder = PartySeatActionDialog.Builder(
                        //主播
                        fragment,
                        roomId = roomId,
                        seatNo = seatNo,
                        account = account,
                        isAnchor = true,
                        isRoomManager = false,
                        isAudienceLink = { this@PartyInterface.fragment?.isAudienceLink() ?: false },
                        isFilm = isFilm
                    )
                    // Shown in the fragment's child manager, so it is tied to the fragment's
                    // lifecycle.
                    builder.showActionSheetDialog(fragment.childFragmentManager)
                }
            }

        })

        //管理员端操作
        viewSeatGroup.showAdminSeatOperationDialog = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(TAG, "管理员显示座位操作弹窗: seatNo=$seatNo, ${account.nickname}")
                // Same builder as the anchor path but with isAnchor false and isRoomManager true.
                fragment?.let { fragment ->
                    val builder = PartySeatActionDialog.Builder(
                        fragment,
                        roomId = roomId,
                        seatNo = seatNo,
                        account = account,
                        isAnchor = false,
                        isRoomManager = true,
                        isAudienceLink = { this@PartyInterface.fragment?.isAudienceLink() ?: false },
                        isFilm = isFilm
                    )
                    // Shown in the child fragment manager, like the anchor sheet.
                    builder.showActionSheetDialog(fragment.childFragmentManager)
                }
            }

        })
        //主播端显示邀请用户列表
        viewSeatGroup.showInviteDialog = { isFilm ->
            fragment?.let { fragment ->
                if (fragment.isLandScreen()) {
                    //处于横屏的话切换为竖屏
                    fragment.setScreenPortraitWithTask {
                        // Runs only once the switch to portrait completes, through the fragment's
                        // task callback.
                        PartyCanInviteListDialog.show(fragment.childFragmentManager, roomId)
                    }
                } else {
                    //直接显示那个用户列表
                    PartyCanInviteListDialog.show(fragment.childFragmentManager, roomId)
                }
            }
        }

        //点击座位显示用户卡片
        viewSeatGroup.showUserCard = (object : SeatOperationCallback {
            override fun doOperation(seatNo: Int, account: AccountItem, isFilm: Boolean) {
                LogManager.d(TAG, "显示用户卡片: seatNo=$seatNo, ${account.nickname}")
                // The source label tells film seats from party seats.
                val position = if (isFilm) "点映-座位" else "聚会模式-座位"
                // Uses the seat container's context, so the card still opens while fragment is
                // null, just with no roomDetail and isAudienceLink false.
                val dialog = UserCardDialog(
                    viewSeatGroup.requireContext(),
                    account.accountId,
                    roomDetail = fragment?.roomDetail,
                    source = position,
                    isAudienceLink = fragment?.isAudienceLink() ?: false
                )
                dialog.show()
            }
        })

        // Seat taps that start an apply are handled only by the audience manager; with other
        // managers the cast gives null and nothing happens.
        viewSeatGroup.onAudienceApply = { seatNo ->
            LogManager.d(TAG, "观众发起上麦: seatNo=$seatNo ")
            //观众申请上麦
            (getPartyManager() as? PartyAudienceManager)
                ?.onClickSeat(seatNo)
        }

        // Passes the container's self-on-seat model to the manager.
        viewSeatGroup.selfOnSeatCallback = { model ->
            getPartyManager()?.onSelfOnSeat(model)
        }
        // Copied once here; a later fragment change does not update the container's roomId.
        viewSeatGroup.roomId = fragment?.roomId ?: 0

    }

    fun updateSeatRank(seatRankUpdate: PartySeatRankUpdate) {

    }

    private fun observe() {
    }

    private fun updateApplySize() {
        // A missing value counts as 0. Example: 3 pending becomes 2, while 0 stays 0, so the count
        // never goes below zero.
        val applySize = AbsPartyManager.applySizeLiveData.value ?: 0
        val newApplySize = if (applySize > 0) {
            //处理了一个申请，申请数量减一
            applySize - 1
        } else applySize
        // postValue applies the value later on the main thread, so reading value right after may
        // still return the old count.
        AbsPartyManager.applySizeLiveData.postValue(newApplySize)
    }


    companion object {
        /**
         * Log tag for every LogManager call in this class.
         */
        private const val TAG = "PartyInterface"
    }
}
