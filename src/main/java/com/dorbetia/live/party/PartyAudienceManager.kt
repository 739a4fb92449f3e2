/*
 * Runs the audience side of party mode in a live room. It turns socket callbacks from
 * AbsPartyManager (invites, invite cancels, apply responses, timeouts, seat config changes,
 * disconnects) and view-model LiveData results into dialogs, toasts and push start/stop calls. An
 * audience member reaches pushing in one of two ways: by accepting an anchor invite, which sets
 * Mode.ON_PARTY_INVITE and answers through inviteMemberResponse, or by applying for a seat, which
 * sets Mode.JOIN_PARTY_APPLY and sends joinPartyApply. Both ways first check permissions and then
 * a bound phone inside acceptJob. The shared flow state (mode, joinApplying, joinSeatNo,
 * bindingPhoneNum, acceptJob and the main-handler overtime task) is reset together by clear().
 * EventBus events arrive only between the register in onViewCreated and the unregister in
 * onViewDestroyed.
 */
package com.dorbetia.live.party

import android.Manifest
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.base.audit.AuditPunishLiveCallType
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.design.dialog.ActionSheetDialogFragment
import com.dorbetia.live.base.design.dialog.LiveCenterDialog
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.TimestampUtils
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.utils.rx.CompliancePermission
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.event.AuthPhoneChangeEvent
import com.dorbetia.live.event.RpAuthStatusEvent
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout
import com.dorbetia.live.party.bean.socket.PartyInvite
import com.dorbetia.live.party.bean.socket.PartyInviteCancel
import com.dorbetia.live.party.bean.socket.PartyMemberLeaveSeat
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.bean.socket.SeatConfigAllow
import com.dorbetia.live.party.callback.PartyModeInviteListener
import com.dorbetia.live.party.dialog.PartyAudienceSettingDialog
import com.dorbetia.live.party.dialog.PartyModeInviteDialog
import com.dorbetia.live.party.dialog.PartyModeInviteLandDialog
import com.dorbetia.live.party.event.CloseCameraEvent
import com.dorbetia.live.party.event.JoinPartyApplyEvent
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.router.RouterHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聚会模式,观众端Manager
 */
class PartyAudienceManager (fragment: LiveDetailFragment) : AbsPartyManager(fragment, false) {

    /**
     * Because these values sit in the companion object, selfSeatData is one BaseLiveData shared by
     * every PartyAudienceManager instance in the process. Within this class it only ever receives
     * null, from clear and onViewDestroyed.
     */
    companion object {
        private const val TAG = "PartyAudienceManager"

        /**
         * Request codes passed to CompliancePermission for the microphone request and the camera
         * request in checkPermission.
         */
        private const val REQUEST_PERMISSION_AUDIO_CODE = 18
        private const val REQUEST_PERMISSION_CAMERA_CODE = 19

        private val selfSeatDataLazy: Lazy<BaseLiveData<LiveRoomPartySeat>> = lazy {
            BaseLiveData<LiveRoomPartySeat>()
        }
        val selfSeatData: BaseLiveData<LiveRoomPartySeat>
            get() = selfSeatDataLazy.value

        /**
         * 排麦超时
         */
        private const val APPLY_OVERTIME = 30 * 1000L
    }

    /**
     * Records which flow a pending permission or phone check belongs to. bindPhoneNumSuccess uses
     * it to choose between answering an invite and resending a seat application. clear returns it
     * to IDLE.
     */
    enum class Mode {
        IDLE,
        JOIN_PARTY_APPLY,
        ON_PARTY_INVITE,
    }

    /**
     * Read from the fragment on each access, so it always follows the fragment's current room.
     */
    private val roomId: Int
        get() = fragment.roomId

    /**
     * Coroutine that runs the permission and phone checks for the current accept or apply flow.
     * clear cancels it, so a newer flow or a close stops an older one before it can send its
     * request.
     */
    private var acceptJob: Job? = null
    /**
     * onInviteCancel sets this to true and onInvite sets it back to false; clear leaves it alone.
     * acceptPartyMode checks it before and after each suspension, and cancelAcceptPartyMode and
     * bindPhoneNumSuccess check it too, so no answer is sent to an invite the anchor has
     * withdrawn.
     */
    private var isAnchorCancelParty = false

    /**
     * 是否为电影房
     */
    private var isFilmRoom = false

    /**
     * 自己点击加入排麦后，等待加入聚会模式，主播同意，加入推流
     */
    private var joinApplying = false
    /**
     * Seat remembered when joinApply stops to ask for phone binding, so that bindPhoneNumSuccess
     * can apply for the same seat later; clear sets it back to -1.
     */
    private var joinSeatNo = -1

    private var mode = Mode.IDLE

    /**
     * 自己主动连麦超时任务
     */
    private val applyingOvertimeTask = Runnable {
        // Posted for APPLY_OVERTIME, which is 30 000 ms, once an apply request succeeds. It is the
        // local fallback for when neither onApplyOvertime nor onApplyResponse arrives; both of
        // those remove it first. It only toasts if an application is still pending at that moment.
        L.info(TAG, "applyingOvertimeTask, joinApplying: $joinApplying")
        if (joinApplying) {
            joinApplying = false
            toast(R.string.live2_party_apply_timeout)
        }
    }

    override fun onViewCreated() {
        L.info(TAG, "onViewCreated")
        EventBus.getDefault().register(this)
        // getUserIconFilePath blocks on the IO dispatcher while the icon downloads, so it runs in
        // the fragment's lifecycleScope; setUserIconPath gets "" when there is no icon or the
        // download fails.
        fragment.lifecycleScope.launch {
            setUserIconPath(getUserIconFilePath())
        }
        // 应答邀请结果
        partyModeViewModel.inviteResponseLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            // Only an accepted invite answer starts pushing, using the sid and pushUrl the server
            // returns; this is also where the accept click is tracked as a success.
            if (it.isAccept) {
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "success")
                onAcceptResponse(sid = it.sid, pushUrl = it.pushUrl)
            }
        })
        // Errors from answering an invite are forwarded to AuditPunishUtil.liveCall with
        // PARTY_ANSWER_INVITE, but only when isAudit matches and the error is a ServerException.
        partyModeViewModel.inviteResponseLiveData.errorLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (AuditPunishUtil.isAudit(it)) {
                (it as? ServerException)?.let { exception ->
                    AuditPunishUtil.liveCall(
                        exception.code,
                        exception.toastOrMessage,
                        AuditPunishLiveCallType.PARTY_ANSWER_INVITE
                    )
                }
            }
        })

        // When this flag is true, the accept click is tracked with the result "other".
        partyModeViewModel.inviteResponseErrorLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (it) {
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "other")
            }
        })

        // 主动连麦
        partyModeViewModel.joinPartyApplyLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            // Arms the 30-second overtime task. joinApplying is already true at this point:
            // joinApply or bindPhoneNumSuccess set it before sending, and onJoinPartyApplyEvent
            // sets it before posting true here.
            if (it) {
                // 主动连麦成功
                ThreadUtils.getMainHandler().postDelayed(applyingOvertimeTask, APPLY_OVERTIME)
            }
        })
        // A failed application clears the pending flag and the timer, so the user can apply again.
        // Server errors go to AuditPunishUtil with PARTY_USER_APPLY.
        partyModeViewModel.joinPartyApplyLiveData.errorLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            joinApplying = false
            ThreadUtils.getMainHandler().removeCallbacks(applyingOvertimeTask)
            (it as? ServerException)?.let { exception ->
                AuditPunishUtil.liveCall(
                    exception.code,
                    exception.toastOrMessage,
                    AuditPunishLiveCallType.PARTY_USER_APPLY
                )
            }
        })

        // A successful setMemberMic, sent from the confirm dialog in onSeatConfigAllowMic, gets a
        // confirmation toast; setMemberCamera below works the same way.
        partyModeViewModel.setMemberMicLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (it) {
                toast(R.string.live2_party_audience_open_mic_toast)
            }
        })

        partyModeViewModel.setMemberCameraLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (it) {
                toast(R.string.live2_party_audience_open_camera_toast)
            }
        })

        // A seat change error with code 6079 shows the seat-occupied toast, any other
        // ServerException shows its msg, and errors that are not ServerException show nothing.
        partyModeViewModel.changeSeatLiveData.errorLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (it is ServerException) {
                if (it.code == 6079) {
                    toast(R.string.live2_room_party_toast_seat_occupied)
                } else {
                    toast(it.msg)
                }
            }
        })

        // This observer only ever sets the field to true; onClose and onStart set it back to
        // false.
        RoomStatusDAO.getInstance(fragment.roomId).filmLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver {
            if (it.isFilm) {
                isFilmRoom = true
            }
        })

    }

    /**
     * Unregisters from EventBus before tearing down, so no subscriber method runs during stopPush
     * and clear.
     */
    override fun onViewDestroyed() {
        L.info(TAG, "onViewDestroyed")
        EventBus.getDefault().unregister(this)
        stopPush()
        clear()
        selfSeatData.postValue(null)
    }

    /**
     * Resets isClose so the next onClose runs in full. The start tip appears only when
     * isFilmRoom() is false.
     */
    override fun onStart() {
        L.info(TAG, "onStart")
        isClose = false
        if (!isFilmRoom()) {
            toast(R.string.live2_party_start_tips)
            isFilmRoom = false
        }
    }

    /**
     * Makes onClose run its body once per session; only onStart sets it back to false.
     */
    private var isClose = false

    /**
     * Because of the isClose guard, a repeated close does nothing. Otherwise it stops pushing,
     * clears the flow state and dismisses the settings and invite dialogs found by tag.
     */
    override fun onClose() {
        L.info(TAG, "onClose, isClose=$isClose")
        if (isClose) return

        isClose = true
        if (!isFilmRoom) {
            toast(R.string.live2_party_close_tips)
        }
        stopPush()
        clear()

        (fragment.childFragmentManager.findFragmentByTag("PartyAudienceSettingDialog") as? PartyAudienceSettingDialog)?.dismissAllowingStateLoss()
        (fragment.childFragmentManager.findFragmentByTag("PartyModeInviteDialog") as? PartyModeInviteDialog)?.dismissAllowingStateLoss()
        isFilmRoom = false
    }

    override fun onInvite(invite: PartyInvite) {
        // An invite is acted on only while LiveBridge.isLive() is true and only when it names this
        // user's account.
        if (!LiveBridge.isLive()) return
        val roomDetail = fragment.roomDetail
        val myId = roomDetail.myId
        L.info(TAG, "onInvite, myId: $myId, data: $invite")
        if (myId != invite.account.accountId) return
        // clear cancels any pending application or accept job, so the invite replaces whatever
        // flow was in progress.
        clear()
        isAnchorCancelParty = false
        // Remaining milliseconds for the dialog: the arithmetic treats inviteAt + expire as
        // seconds and the timestamp as milliseconds. For example, inviteAt 1000 and expire 15 give
        // 1 015 000; with a timestamp of 1 005 000 the countdown is 10 000, which toInt then
        // narrows.
        val countdown = (invite.inviteAt + invite.expire) * 1000 - TimestampUtils.timestamp
        // Landscape and portrait use separate dialog classes built from the same arguments. Each
        // gets a listener bound to its own dialog and to the roomDetail read above.
        if (isOrientationLand()) {
            val dialog = PartyModeInviteLandDialog.create(
                countdown.toInt(),
                roomDetail.room.id,
                roomDetail.room.streamer.icon,
                roomDetail.room.streamer.nickname,
                getString(R.string.live2_party_invite),
                getString(R.string.live2_party_inviting_audience_tips),
            )
            dialog.setListener(PartyModeInviteListenerImpl(dialog, roomDetail))
            dialog.showWithTrack(fragment.childFragmentManager)
        } else {
            val dialog = PartyModeInviteDialog.create(
                countdown.toInt(),
                roomDetail.room.id,
                roomDetail.room.streamer.icon,
                roomDetail.room.streamer.nickname,
                getString(R.string.live2_party_invite),
                getString(R.string.live2_party_inviting_audience_tips),
            )
            dialog.setListener(PartyModeInviteListenerImpl(dialog, roomDetail))
            dialog.showWithTrack(fragment.childFragmentManager)
        }
    }

    override fun onInviteCancel(inviteCancel: PartyInviteCancel) {
        val myId = fragment.roomDetail.myId
        L.info(TAG, "onInviteCancel, myId: $myId, data: $inviteCancel")
        // As with invites, a cancel for another account leaves this user's state alone.
        if (myId != inviteCancel.account.accountId) return
        // clear does not reset isAnchorCancelParty, so the flag is set after it and stays true for
        // any accept job or bind callback that finishes later.
        clear()
        isAnchorCancelParty = true
        (fragment.childFragmentManager.findFragmentByTag("PartyModeInviteDialog") as? PartyModeInviteDialog)?.dismissAllowingStateLoss()
        toast(R.string.live2_party_anchor_cancel_tips)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthPhoneChangeEvent(event: AuthPhoneChangeEvent) {
        // The phone-change event resumes a flow that stopped at the phone check, but only when the
        // new number is not empty.
        if (event.phone.isNotEmpty()) {
            bindPhoneNumSuccess()
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onRpAuthStatusChange(rpAuthStatusEvent: RpAuthStatusEvent) {
        // Runs on an EventBus background thread and only asks the view model to refresh through
        // getNotify.
        partyModeViewModel.getNotify()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinPartyApplyEvent(event: JoinPartyApplyEvent) {
        // An application made elsewhere for this room marks itself as pending here. Posting true
        // then arms the overtime task through the joinPartyApplyLiveData observer, just as a
        // successful request does.
        if (event.roomId == roomId) {
            joinApplying = true
            partyModeViewModel.joinPartyApplyLiveData.postValue(true)
        }
    }

    /**
     * Runs in this order: login check, duplicate guard, activity check, clear, set mode, then a
     * coroutine that checks permissions, then the phone, then sends the request. joinApplying is
     * set only just before sending, so a denied permission or an unbound phone leaves the user
     * free to try again.
     */
    fun joinApply(seatNo: Int, from: String) {
        L.info(TAG, "joinApply, seatNo: $seatNo, joinApplying: $joinApplying")
        // 未登录先登录
        if (!LiveCheckLoginUtils.checkLogin(ActivityUtils.getTopActivity(), "聚会模式-上座申请")) {
            return
        }
        // This guard comes after the login check, so a logged-out user is sent to log in even
        // while an application is pending.
        if (joinApplying) return
        val activity = fragment.activity ?: return
        clear()
        var userAuth = true
        mode = Mode.JOIN_PARTY_APPLY
        acceptJob = fragment.lifecycleScope.launch {
            // suspendCoroutine turns the callback-based checkPermission into a Boolean; the
            // coroutine waits until checkPermission calls back.
            val grantedAll = suspendCoroutine<Boolean> { continuation ->
                checkPermission(activity) {
                    continuation.resume(it)
                }
            }
            if (!grantedAll) {
                toast(R.string.link_no_pemission)
                return@launch
            }
            // clear or view teardown can cancel acceptJob while the user is answering permission
            // prompts; these isActive checks stop the flow before the phone check and before the
            // request.
            if (!isActive) return@launch
            userAuth = checkBindMobile()
            if (!isActive) return@launch

            // The seat is kept so that bindPhoneNumSuccess can resend the application once binding
            // succeeds.
            if (!userAuth) {
                joinSeatNo = seatNo
                showBindPhoneNumDialog()
                return@launch
            }

            joinApplying = true
            val roomId = fragment.roomId
            L.info(TAG, "joinPartyApply, roomId: $roomId, seatNo: $seatNo")
            partyModeViewModel.joinPartyApply(roomId = roomId, seatNo = seatNo, audioSwitch = 0, from = from)
        }
    }

    /**
     * The timer is removed even when nothing is pending; the cancel request and the toast happen
     * only when an application is pending.
     */
    fun cancelJoinApply(from: String) {
        L.info(TAG, "cancelJoinApply, joinApplying: $joinApplying")
        ThreadUtils.getMainHandler().removeCallbacks(applyingOvertimeTask)
        if (!joinApplying) return
        joinApplying = false
        val roomId = fragment.roomId
        partyModeViewModel.cancelJoinPartyApply(roomId, from)
        toast(R.string.live2_party_cancel_apply_tips)
    }

    /**
     * 自己申请聚会模式，超时
     */
    override fun onApplyOvertime(timeout: PartyApplyTimeout) {
        // The server-side timeout removes the local timer first, so the user never sees the
        // timeout toast twice.
        L.info(TAG, "onApplyOvertime, timeout: $timeout, joinApplying: $joinApplying")
        ThreadUtils.getMainHandler().removeCallbacks(applyingOvertimeTask)
        if (joinApplying) {
            L.info(TAG, "onApplyOvertime, myId: ${fragment.roomDetail.myId}")
            joinApplying = false
            toast(R.string.live2_party_apply_timeout)
        }
    }

    /**
     * If the user already holds a seat (index other than -1), an action sheet offers to move to
     * the tapped seat or to send an invitation for it. For example, seated at 2 and tapping 5
     * calls changeSeat(roomId, 5, 2). Otherwise it applies for the tapped seat, unless the model
     * reports the user as already seated or applying.
     */
    fun onClickSeat(seatNo: Int) {
        L.info(TAG, "onClickSeat, seatNo: $seatNo")
        val roomId = fragment.roomId
        val model = RoomStatusDAO.getInstance(roomId).liveRoomParty
        val seatIndex = model.getSeatIndex(fragment.roomDetail.myId)
        if (seatIndex != -1) {
            ActionSheetDialogFragment.showWithComm(
                fragment.requireContext(),
                listOf(
                    ActionSheetDialogFragment.Item(
                        text = getString(R.string.live2_party_change_seat),
                        onClick = { partyModeViewModel.changeSeat(roomId, seatNo, seatIndex) }
                    ),
                    ActionSheetDialogFragment.Item(
                        text = getString(R.string.live2_party_send_invitation),
                        onClick = { partyModeViewModel.inviteMemberForUser(roomId, seatNo) }
                    ),
                    ActionSheetDialogFragment.createCommCancelItem(getString(R.string.live_base_cancel))
                )
            )
            return
        }
        if (!model.isOnSeatOrApplying(fragment.roomDetail.myId)) {
            joinApply(seatNo = seatNo, from = "seat")
        } else {
            toast(R.string.live2_party_do_not_apply_again)
        }
    }

    /**
     * 显示绑定手机号弹框
     */
    private fun showBindPhoneNumDialog() {
        L.info(TAG, "showBindPhoneNumDialog")
        LiveCenterDialog.show(
            fragment.childFragmentManager,
            getString(R.string.live2_party_bind_phone_title),
            getString(R.string.live2_party_bind_phone_desc),
            getString(R.string.live2_party_goto_bind),
            {
                // Only this positive button sets bindingPhoneNum, so a later phone-change event
                // resumes the flow only after the user chose to bind here; choosing cancel leaves
                // it false.
                bindingPhoneNum = true
                RouterHolder.routeToPage("/bindMobile")
                it.dismissAllowingStateLoss()
            },
            getString(R.string.live_base_cancel),
        )
    }

    private var bindingPhoneNum = false

    /**
     * Resumes the flow that stopped at the phone check, provided the user went through the bind
     * dialog and the anchor has not cancelled. In ON_PARTY_INVITE mode it sends the accept answer.
     * In JOIN_PARTY_APPLY mode it resends the application for joinSeatNo with from "seat", unless
     * one is already pending. In IDLE mode it does nothing.
     */
    private fun bindPhoneNumSuccess() {
        L.info(TAG, "bindPhoneNumSuccess, bindingPhoneNum: $bindingPhoneNum, isAnchorCancelParty: $isAnchorCancelParty")
        if (bindingPhoneNum && !isAnchorCancelParty) {
            val roomId = fragment.roomId
            if (mode == Mode.ON_PARTY_INVITE) {
                partyModeViewModel.inviteMemberResponse(roomId, true)
            } else if (mode == Mode.JOIN_PARTY_APPLY) {
                if (!joinApplying) {
                    joinApplying = true
                    partyModeViewModel.joinPartyApply(roomId = roomId, seatNo = joinSeatNo, audioSwitch = 0, from = "seat")
                }
            }
        }
    }

    /**
     * Applies the same permission and phone gates as joinApply, but also checks
     * isAnchorCancelParty after each suspension. Every early exit is tracked with its own result
     * string; success is tracked later by the inviteResponseLiveData observer.
     */
    private fun acceptPartyMode(roomDetail: RoomDetail) {
        L.info(TAG, "acceptPartyMode")
        val activity = fragment.activity ?: return
        if (isAnchorCancelParty) {
            PartyTrackUtils.trackInvitePopUpBtnClick("accept", "failed_cancelled")
            return
        }
        var userAuth = true
        mode = Mode.ON_PARTY_INVITE
        acceptJob = fragment.lifecycleScope.launch {
            val grantedAll = suspendCoroutine<Boolean> { continuation ->
                checkPermission(activity) {
                    continuation.resume(it)
                }
            }
            if (!grantedAll) {
                toast(R.string.link_no_pemission)
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "fail_no_permissions")
                return@launch
            }
            if (isAnchorCancelParty || !isActive) {
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "failed_cancelled")
                return@launch
            }
            userAuth = checkBindMobile()
            if (isAnchorCancelParty || !isActive) {
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "failed_cancelled")
                return@launch
            }
            if (!userAuth) {
                showBindPhoneNumDialog()
                PartyTrackUtils.trackInvitePopUpBtnClick("accept", "failed_no_phone")
                return@launch
            }

            val roomId = roomDetail.room.id
            L.info(TAG, "acceptPartyMode, roomId: $roomId")
            partyModeViewModel.inviteMemberResponse(roomId, true)
        }
    }

    /**
     * Returns true at once when the locally cached user info has a mobile number. Otherwise it
     * fetches compliance info on IO: a completed real-person check counts as bound; failing that,
     * the mobile step must be done and the phone number non-empty. Any exception returns false, so
     * a network failure leads to the bind dialog.
     */
    private suspend fun checkBindMobile(): Boolean {
        L.info(TAG, "checkBindMobile")
        val userInfo = DataJavaModule.getUserInfo()
        if (userInfo.mobile.isNotEmpty()) return true
        return withContext(Dispatchers.IO) {
            try {
                val info = partyModeViewModel.api.getComplianceInfo()
                if (!info.realPersonIsDone) {
                    info.mobileIsDone && info.phoneNumber.isNotEmpty()
                } else {
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Asks for the microphone first; if it is denied, the callback gets false and the camera is
     * never requested. If isFilmRoom() is true, the microphone alone is enough. Otherwise the
     * camera is requested, and the result checks both RECORD_AUDIO and CAMERA, so a denied camera
     * also gives false.
     */
    private fun checkPermission(activity: FragmentActivity, callBack: ((Boolean) -> Unit)?) {
        L.info(TAG, "checkPermission")
        CompliancePermission(activity)
            .requirePermission(
                "microphone",
                PermSceneEnum.PARTY_MODE,
                REQUEST_PERMISSION_AUDIO_CODE
            )
            .subscribe {
                if (!it.allGranted) {
                    callBack?.invoke(false)
                    return@subscribe
                }
                if (isFilmRoom()) {
                    callBack?.invoke(true)
                } else {
                    CompliancePermission(activity)
                        .requirePermission(
                            "camera",
                            PermSceneEnum.PARTY_MODE,
                            REQUEST_PERMISSION_CAMERA_CODE
                        )
                        .subscribe { callBack?.invoke(PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) }
                }
            }
    }

    /**
     * No rejection is sent, toasted or tracked for an invite the anchor has already cancelled.
     */
    private fun cancelAcceptPartyMode(roomDetail: RoomDetail) {
        L.info(TAG, "cancelAcceptPartyMode")
        if (isAnchorCancelParty) return
        val roomId = roomDetail.room.id
        partyModeViewModel.inviteMemberResponse(roomId, false)
        toast(R.string.live2_party_reject_invite_tips)
        PartyTrackUtils.trackInvitePopUpBtnClick("refuse", "other")
    }

    /**
     * 主播回应连麦申请回调
     */
    override fun onApplyResponse(response: PartyApplyResponse) {
        L.info(TAG, "onApplyResponse, response: $response, joinApplying: $joinApplying")

        val myId = fragment.roomDetail.myId
        // In a film room, a response addressed to this user's own account is dropped before the
        // timer is touched, so joinApplying and the overtime task stay as they were.
        if (isFilmRoom() && response.accountId == myId) {
            // 电影房收到自己的连麦回应，忽略
            return
        }

        // The timer is removed before the pending check. The response then decides a pending
        // application: a reject shows a toast, and an accept starts pushing.
        ThreadUtils.getMainHandler().removeCallbacks(applyingOvertimeTask)
        if (!joinApplying) return
        joinApplying = false
        if (!response.isAccept) {
            toast(R.string.live_call_toast_streamer_reject)
            return
        }

        onAcceptResponse(response.sid, response.pushUrl)
    }

    /**
     * Both paths converge here: an accepted invite answer from the view model and an accepted seat
     * application from the anchor.
     */
    private fun onAcceptResponse(sid: String, pushUrl: String) {
        val roomId = fragment.roomId
        L.info(TAG, "onAcceptResponse, roomId: $roomId, streamId: $sid, pushUrl: $pushUrl")
        startPush(roomId, sid, pushUrl)
    }

    /**
     * Glide downloads the icon to a file and get() blocks until it is done, which is why this runs
     * on IO. An empty icon URL or any exception gives "".
     */
    private suspend fun getUserIconFilePath(): String {
        val icon = DataJavaModule.getUserInfo().icon
        if (icon.isEmpty()) return ""
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(fragment)
                    .asFile()
                    .load(icon)
                    .submit()
                    .get().absolutePath
            } catch (e: Exception) {
                ""
            }
        }
    }

    private fun cancelAcceptJob() {
        acceptJob?.cancel()
        acceptJob = null
    }

    /**
     * Resets all local flow state and the overtime timer before super.clear(), then posts null to
     * the shared seat data. isAnchorCancelParty and isFilmRoom are kept as they are.
     */
    override fun clear() {
        L.info(TAG, "clear")
        cancelAcceptJob()
        bindingPhoneNum = false
        mode = Mode.IDLE
        joinSeatNo = -1
        joinApplying = false
        ThreadUtils.getMainHandler().removeCallbacks(applyingOvertimeTask)
        super.clear()
        selfSeatData.postValue(null)
    }

    /**
     * A null model stops the preview and, if pushing, schedules the stop-push task 5000 ms later.
     * A non-null model removes that task, so a seat model that returns within 5 seconds keeps the
     * push running. removeCallbacks matches the Runnable by identity, so this depends on
     * getStopPushTask returning the same instance.
     */
    override fun onSelfOnSeat(model: LiveRomPartySeatUIModel?) {
        L.info(TAG, "onSelfOnSeat, model: $model")
        // 如果model为空且livePush正在推流/预览，需要stopPush/stopPreview
        if (model == null) {
            LivePushHolder.stopPreview()
            if (isStartPush()) {
                ThreadUtils.getMainHandler().postDelayed(getStopPushTask(), 5000L)
            }
        } else {
            ThreadUtils.getMainHandler().removeCallbacks(getStopPushTask())
            // The publish mute is changed only when the seat's mic state differs from the local
            // one, which avoids redundant calls into LivePushHolder.
            if (isOpenAudio() != model.isMicEnable) {
                setOpenAudio(model.isMicEnable)
                LivePushHolder.muteAudioPublish(!isOpenAudio())
            }
            // Video is handled only outside film rooms. Turning the camera off clears the preview
            // and posts CloseCameraEvent; turning it on restarts the preview only when the seat's
            // texture view has changed.
            if (!isFilmRoom()) {
                // 开启/关闭推流视频流
                if (isOpenCamera() != model.isCameraEnable) {
                    setOpenCamera(model.isCameraEnable)
                }
                // 关闭摄像头，关闭本地预览
                if (!model.isCameraEnable) {
                    startPreview(null)
                    EventBus.getDefault().post(CloseCameraEvent())
                } else if (getPreview() != model.textureView) {   // 开启摄像头，开启本地预览
                    startPreview(model.textureView)
                }
            }
        }
    }

    /**
     * Four cases. Closing when the member had it open shows a toast naming the anchor or the
     * manager. Closing when it was not open does nothing. Opening when it was not open asks for
     * confirmation, then sends setMemberMic for config.seatNo with isOpen. Opening when it was
     * already open shows a toast. getString2 fills "{manager}" with config.manager.
     */
    override fun onSeatConfigAllowMic(config: SeatConfigAllow) {
        L.info(TAG, "onSeatConfigAllowMic, config: $config")
        if (!config.isOpen) {
            if (config.isMemberOpen) {
                if (config.isStreamer) {
                    toast(R.string.live2_party_anchor_close_mic)
                } else {
                    toast(R.string.live2_party_manager_close_mic.getString2("{manager}" to config.manager))
                }
            }
        } else {
            // 是否有确认弹窗
            if (!config.isMemberOpen) {
                val content = if (config.isStreamer) {
                    getString(R.string.live2_party_invite_seat_open_mic_content)
                } else {
                    val content = R.string.live2_party_manager_invite_seat_open_mic_content.getString2("{manager}" to config.manager)
                    content
                }
                DorbetiaDialog.Builder(
                    fragment.requireContext(),
                    getString(R.string.live2_party_invite_seat_open_mic_title),
                    content,
                    positiveText = getString(R.string.live_confirm),
                    negativeText = getString(R.string.live_cancel),
                    onPositive = { _, _ ->
                        partyModeViewModel.setMemberMic(fragment.roomId, config.seatNo, config.isOpen)
                    }
                ).show()
            } else {
                if (config.isStreamer) {
                    toast(R.string.live2_party_anchor_open_mic)
                } else {
                    toast(R.string.live2_party_manager_open_mic.getString2("{manager}" to config.manager))
                }
            }
        }
    }

    /**
     * Same four-case handling as onSeatConfigAllowMic, applied to the camera and sending
     * setMemberCamera on confirm.
     */
    override fun onSeatConfigAllowCamera(config: SeatConfigAllow) {
        L.info(TAG, "onSeatConfigAllowCamera, config: $config")
        if (!config.isOpen) {
            if (config.isMemberOpen) {
                if (config.isStreamer) {
                    toast(R.string.live2_party_anchor_close_camera)
                } else {
                    toast(R.string.live2_party_manager_close_camera.getString2("{manager}" to config.manager))
                }
            }
        } else {
            // 是否有确认弹窗
            if (!config.isMemberOpen) {
                val content = if (config.isStreamer) {
                    getString(R.string.live2_party_invite_seat_open_camera_content)
                } else {
                    val content = R.string.live2_party_manager_invite_seat_open_camera_content.getString2("{manager}" to config.manager)
                    content
                }

                DorbetiaDialog.Builder(
                    fragment.requireContext(),
                    getString(R.string.live2_party_invite_seat_open_camera_title),
                    content,
                    positiveText = getString(R.string.live_confirm),
                    negativeText = getString(R.string.live_cancel),
                    onPositive = { _, _ ->
                        partyModeViewModel.setMemberCamera(fragment.roomId, config.seatNo, config.isOpen)
                    }
                ).show()
            } else {
                if (config.isStreamer) {
                    toast(R.string.live2_party_anchor_open_camera)
                } else {
                    toast(R.string.live2_party_manager_open_camera.getString2("{manager}" to config.manager))
                }
            }
        }
    }

    private fun getString(@StringRes resId: Int): String {
        return fragment.getString(resId)
    }

    /**
     * With no format arguments it falls back to the resId.getString() extension instead of the
     * fragment; otherwise the fragment formats the string.
     */
    private fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        if (formatArgs.isEmpty()) return resId.getString()
        return fragment.getString(resId, *formatArgs)
    }

    /**
     * The toast names the manager when a manager made the disconnect and otherwise names the
     * streamer; the push stops in both cases.
     */
    override fun onSeatDisconnect(seatDisconnect: PartySeatDisconnet) {
        L.info(TAG, "onSeatDisconnect, seatDisconnect: $seatDisconnect")
        if (seatDisconnect.isManager) {
            toast(
                R.string.live2_room_party_manager_disconnect_your_link.getString2(
                    "{manager}" to seatDisconnect.manager
                )
            )
        } else {
            toast(R.string.live2_room_party_streamer_disconnect_your_link)
        }
        stopPush()
    }

    override fun onMemberLeaveSeat(leaveSeat: PartyMemberLeaveSeat) {
        val myId = fragment.roomDetail.myId
        L.info(TAG, "onMemberLeaveSeat, leaveSeat: $leaveSeat, myId: $myId")
        // A member leaving the seat stops the push only when the account is this user's own.
        if (leaveSeat.account.accountId == myId) {
            stopPush()
        }
    }

    /**
     * Binds one invite dialog to the roomDetail captured when the invite arrived; each button runs
     * its handler and then dismisses the dialog.
     */
    private inner class PartyModeInviteListenerImpl(
        private val dialog: FullScreenDialogFragment,
        private val roomDetail: RoomDetail
    ) : PartyModeInviteListener {

        override fun onAccept(id: Int) {
            acceptPartyMode(roomDetail)
            dialog.dismissAllowingStateLoss()
        }

        override fun onCancel(id: Int) {
            cancelAcceptPartyMode(roomDetail)
            dialog.dismissAllowingStateLoss()
        }
    }
}
