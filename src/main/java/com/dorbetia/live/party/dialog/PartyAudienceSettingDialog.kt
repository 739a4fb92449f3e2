/*
 * Bottom sheet where an audience member seated in a party room switches their own microphone and
 * camera, opens beauty and effect previews, or leaves the seat. show() packs the room, seat and
 * starting mic and camera flags into arguments, onCreate reads them back, and initView draws the
 * two toggles from them. Each click checks the loading view and local permission rules, then calls
 * PartyModeViewModel; the observers in observe() hide loading, update openMic and openCamera and
 * redraw. The loading view doubles as a busy lock, because every click is ignored while it is
 * visible. EventBus events for real-person authentication and camera closing feed back into this
 * state.
 */
package com.dorbetia.live.party.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.library.log.L
import com.dorbetia.live.R
import com.dorbetia.live.base.AuthStatusConst
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.design.dialog.LiveCenterDialog
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.widget.animview.svga.DownloadUtil
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.DialogPartyAudienceSettingBinding
import com.dorbetia.live.event.RpAuthStatusEvent
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.party.PartyAudienceManager
import com.dorbetia.live.party.PartyTrackUtils
import com.dorbetia.live.party.event.CloseCameraEvent
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.party.viewmodel.PartyModeViewModel
import com.dorbetia.live.push.LivePushHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 调整麦上观众麦克风/摄像头状态Dialog
 */
class PartyAudienceSettingDialog : BaseBottomDialogFragment() {

    /**
     * Inflated through the delegate on first access; onCreateView only returns its root, so the
     * layout id from getLayoutResId is not what is shown here.
     */
    private val binding by FragmentViewBindingDelegate(this) {
        DialogPartyAudienceSettingBinding.inflate(layoutInflater)
    }

    private var roomId: Int = 0
    private var seatNo: Int = 0
    /**
     * openMic and openCamera hold the state the toggles currently show; they change from request
     * results and from selfSeatData pushes, not from clicks.
     */
    private var openMic: Boolean = false
    private var openCamera: Boolean = false
    /**
     * Set after a close-camera request is sent and cleared only by CloseCameraEvent; while true,
     * the beauty and effect buttons just toast.
     */
    private var requestingCloseCamera = false

    private val partyViewModel by viewModels<PartyModeViewModel>()

    /**
     * Read fresh on every access; null while selfSeatData has no value, which the callers treat as
     * "not allowed".
     */
    private val seatInfo: LiveRoomPartySeat?
        get() = PartyAudienceManager.selfSeatData.value as LiveRoomPartySeat?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep 0 and false, so the dialog shows both devices off.
        arguments?.apply {
            roomId = getInt(KEY_ROOM_ID)
            seatNo = getInt(KEY_SEAT_NO)
            openMic = getBoolean(KEY_OPEN_MIC)
            openCamera = getBoolean(KEY_OPEN_CAMERA)
        }
        L.d(TAG, "onCreate: roomId=$roomId, seatNo=$seatNo, openMic=$openMic, openCamera=$openCamera")
    }

    override fun dialogHeight(): Int {
        return 280.getDp()
    }

    override fun getLayoutResId() = R.layout.dialog_party_audience_setting

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregistering in onDestroyView, so subscribers only
        // fire while the view and binding exist.
        EventBus.getDefault().register(this)
        // Resumed while this view exists and paused in onDestroyView, each call tagged with the
        // callback that made it.
        DownloadUtil.resume("PartyAudienceSettingDialog-onViewCreated")
        LivePushHolder.getInstance2()?.getBeautyList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        DownloadUtil.pause("PartyAudienceSettingDialog-onDestroyView")
        // The disconnect confirmation is dismissed with the view so it cannot outlive it, and the
        // reference is dropped.
        disconnectDialog?.dismiss()
        disconnectDialog = null
    }

    override fun initView() {
        // Only the argument values are drawn here; later changes arrive through the observers
        // registered in observe().
        initMicView(openMic)
        initCameraView(openCamera)
    }

    /**
     * The label names the action a click performs: when the flag is true the icon shows "open" and
     * the text offers "close".
     */
    private fun initCameraView(openCamera: Boolean) {
        if (openCamera) {
            binding.ivCamera.setImageResource(R.drawable.live_party_open_camera)
            binding.tvCamera.text = getString(R.string.live2_party_close_camera)
        } else {
            binding.ivCamera.setImageResource(R.drawable.live_party_close_camera)
            binding.tvCamera.text = getString(R.string.live2_party_open_camera)
        }
    }

    private fun initMicView(openMic: Boolean) {
        if (openMic) {
            binding.ivAudio.setImageResource(R.drawable.live_party_open_audio)
            binding.tvAudio.text = getString(R.string.live2_party_close_audio)
        } else {
            binding.ivAudio.setImageResource(R.drawable.live_party_close_audio)
            binding.tvAudio.text = getString(R.string.live2_party_open_audio)
        }
    }

    override fun bindListener() {
        binding.apply {
            layoutAudio.setOnClickListener {
                // Each listener bails out while a request is in flight, so a second tap cannot
                // send a duplicate request before the result hides loading.
                if (isLoading()) return@setOnClickListener
                onClickMic()
            }
            layoutCamera.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickCamera()
            }
            layoutFuBeautify.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickFuBeautify()
            }
            layoutFuEffect.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickFuEffect()
            }
            tvDisconnect.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onDisconnectLink()
            }
        }
    }

    private fun onClickMic() {
        // Only turning the mic on is gated; it needs seat data present with isSeatOpenMic, while
        // turning it off is always sent.
        if (!openMic) {
            // 打开麦克风，房管限制
            val seatData = seatInfo
            if (seatData == null || !seatData.isSeatOpenMic) {
                toast(R.string.live2_party_open_audio_error)
                return
            }
        }
        // Loading is shown before the request and hidden by the matching success or error
        // observer; the request asks for the opposite of the shown state.
        binding.loading.isGone = false
        partyViewModel.setMemberMic(roomId, seatNo, !openMic)
    }

    private fun onClickCamera() {
        // Opening the camera as a non-real-person shows an info dialog with an empty confirm
        // action and tracks the failure. A later RpAuthStatusEvent can re-enter handleOpenCamera.
        // Closing, or opening as a verified user, goes straight to handleOpenCamera.
        if (!openCamera && AuthStatusConst.notRealPerson(DataJavaModule.getUserInfo().authStatus)) {
            LiveCenterDialog.show(
                childFragmentManager,
                getString(R.string.live2_party_audience_seat_open_camera_auth_title),
                getString(R.string.live2_party_audience_seat_open_camera_auth_content),
                getString(R.string.live2_party_audience_seat_open_camera_auth_confirm),
                {},
                getString(R.string.live_cancel)
            )
            PartyTrackUtils.trackCameraBtnClick("on", "audience", "failed_no_authentication")
        } else {
            handleOpenCamera()
        }
    }

    private fun onClickFuBeautify() {
        if (requestingCloseCamera){
            toast(R.string.live2_closing_camera_tips)
            return
        }
        context?.let {
            // Nothing is shown when the fragment is detached and context is null; the preview
            // dialog gets the beauty object built by getInstance2.
            LivePushHolder.getInstance()?.showFaceuPreviewDialog(it, LivePushHolder.getInstance2()!!.createFuBeautify())
        }
    }

    private fun onClickFuEffect() {
        if (requestingCloseCamera){
            toast(R.string.live2_closing_camera_tips)
            return
        }
        context?.let {
            LivePushHolder.getInstance()?.showFaceuPreviewDialog(it, LivePushHolder.getInstance2()!!.createFuEffect())
        }
    }

    private fun handleOpenCamera() {
        // Opening checks two layers: a room-wide isGlobalOpenCamera when the room live data has a
        // value (skipped if absent), then the seat's own isSeatOpenCamera. Each failure uses its
        // own toast and tracks "fail_no_permissions".
        if (!openCamera) {
            // 打开摄像头，房管限制
            RoomStatusDAO.getInstance(roomId).liveRoomPartyLiveData.value?.let {
                if (!it.isGlobalOpenCamera) {
                    toast(R.string.live2_party_open_camera_error_1)
                    trackOpenCamera()
                    return
                }
            }
            val seatData = seatInfo
            if (seatData == null || !seatData.isSeatOpenCamera) {
                toast(R.string.live2_party_open_camera_error_2)
                trackOpenCamera()
                return
            }
        }
        binding.loading.isGone = false
        // For example, with openCamera true this sends false and then sets requestingCloseCamera;
        // with openCamera false the flag is left unchanged.
        partyViewModel.setMemberCamera(roomId, seatNo, !openCamera)
        if (openCamera) {
            requestingCloseCamera = true
        }
    }

    private fun trackOpenCamera() {
        PartyTrackUtils.trackCameraBtnClick("on", "audience", "fail_no_permissions")
    }

    private var disconnectDialog: Dialog? = null

    private fun onDisconnectLink() {
        val context = requireContext()
        // Loading appears only after the user confirms, because onPosition runs after leaveSeat in
        // the positive handler.
        disconnectDialog = showDisconnectDialog(context, roomId, partyViewModel) {
            binding.loading.isGone = false
        }
    }

    override fun observe() {
        // open is the result value; the redraw happens only when it differs, since a selfSeatData
        // push may already have applied it. Tracking then reports the updated openMic.
        partyViewModel.setMemberMicLiveData.observe(viewLifecycleOwner, DefaultObserver { open ->
            binding.loading.isGone = true
            if (open) {
                toast(R.string.live2_party_open_audio_tips)
            } else {
                toast(R.string.live2_party_close_audio_tips)
            }
            if (openMic != open) {
                openMic = open
                initMicView(openMic)
            }
            PartyTrackUtils.trackMicrophoneBtnClick(
                if (openMic) "on" else "off",
                "audience",
                "success"
            )
        })
        // A ServerException with 6075 keeps the dialog and toasts, any other server code dismisses
        // it, and non-server errors only hide loading. openMic is still the old state, so a failed
        // attempt to turn it on from false tracks "on".
        partyViewModel.setMemberMicLiveData.errorLiveData.observe(viewLifecycleOwner, DefaultObserver {
            binding.loading.isGone = true
            if (it is ServerException) {
                when (it.code) {
                    6075 -> {
                        //打开麦克风不允许：房管不允许打开麦克风
                        toast(R.string.live2_party_open_audio_error)
                    }
                    else -> {
                        //其他错误都关闭当前Dialog
                        dismissAllowingStateLoss()
                    }
                }
            }
            PartyTrackUtils.trackMicrophoneBtnClick(if (!openMic) "on" else "off", "audience", "failed")
        })

        partyViewModel.setMemberCameraLiveData.observe(viewLifecycleOwner, DefaultObserver { open ->
            binding.loading.isGone = true
            if (open) {
                toast(R.string.live2_party_open_camera_tips)
            } else {
                toast(R.string.live2_party_close_camera_tips)
            }
            if (openCamera != open) {
                openCamera = open
                initCameraView(openCamera)
            }
            PartyTrackUtils.trackCameraBtnClick(
                if (openCamera) "on" else "off",
                "audience",
                "success"
            )
        })
        // This mirrors the mic error path with 6076; tracking uses the attempted direction,
        // computed from the unchanged openCamera, and reports "other".
        partyViewModel.setMemberCameraLiveData.errorLiveData.observe(viewLifecycleOwner, DefaultObserver {
            binding.loading.isGone = true
            if (it is ServerException) {
                when (it.code) {
                    6076 -> {
                        //打开摄像头不允许：房管不允许打开摄像头
                        toast(R.string.live2_party_open_camera_error_2)
                    }
                    else -> {
                        //其他错误都关闭当前Dialog
                        dismissAllowingStateLoss()
                    }
                }
            }
            PartyTrackUtils.trackCameraBtnClick(
                if (!openCamera) "on" else "off",
                "audience",
                "other"
            )
        })

        // Success is tracked for every result, but the dialog closes only when the value is true.
        partyViewModel.leaveSeatLiveData.observe(viewLifecycleOwner, DefaultObserver {
            binding.loading.isGone = true
            PartyTrackUtils.trackApplyBtnClick(
                "disconnect",
                "",
                "success"
            )
            if (it) {
                dismissAllowingStateLoss()
            }
        })
        partyViewModel.leaveSeatLiveData.errorLiveData.observe(viewLifecycleOwner, DefaultObserver {
            binding.loading.isGone = true
            // A server error both closes the dialog and tracks its code as text; any other error
            // tracks "other" and leaves the dialog open for retry.
            val desc = if (it is ServerException) {
                dismissAllowingStateLoss()
                it.code.toString()
            }else{
                "other"
            }
            PartyTrackUtils.trackApplyBtnClick(
                "disconnect",
                "",
                desc
            )
        })

        // The effective state needs both the member's flag and the seat's flag; for example, a
        // member mic that is on but a seat mic the room manager closed shows as off. Views redraw
        // only on change.
        PartyAudienceManager.selfSeatData.observe(viewLifecycleOwner, DefaultObserver {
            it.apply {
                val memberOpenMicState = isMemberOpenMic && isSeatOpenMic
                if (memberOpenMicState != openMic) {
                    openMic = memberOpenMicState
                    initMicView(openMic)
                }
                val memberOpenCameraState = isMemberOpenCamera && isSeatOpenCamera
                if (memberOpenCameraState != openCamera) {
                    openCamera = memberOpenCameraState
                    initCameraView(openCamera)
                }
            }
        })
    }

    private fun isLoading(): Boolean {
        // A visible loading view means a request is pending; the click listeners use this as their
        // lock.
        return binding.loading.visibility == View.VISIBLE
    }

    companion object {
        const val TAG = "PartyAudienceSettingDialog"
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_SEAT_NO = "key_seat_no"
        private const val KEY_OPEN_MIC = "key_open_mic"
        private const val KEY_OPEN_CAMERA = "key_open_camera"
        fun show(
            fm: FragmentManager,
            roomId: Int,
            seatNo: Int,
            openMic: Boolean,
            openCamera: Boolean
        ) {
            PartyAudienceSettingDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_ROOM_ID, roomId)
                    putInt(KEY_SEAT_NO, seatNo)
                    putBoolean(KEY_OPEN_MIC, openMic)
                    putBoolean(KEY_OPEN_CAMERA, openCamera)
                }
                // Shown with state loss allowed, under TAG, using the arguments that onCreate
                // reads back.
                showAllowingStateLoss(fm, PartyAudienceSettingDialog.TAG)
            }
        }

        /**
         * Kept in the companion so other screens can reuse it. The getString calls here are the
         * imported utility, since there is no fragment in this scope. The returned dialog is what
         * the caller must dismiss.
         */
        fun showDisconnectDialog(
            context: Context,
            roomId: Int,
            partyViewModel: PartyModeViewModel,
            onPosition: (() -> Unit)? = null,
        ) = DorbetiaDialog.Builder(
            context,
            getString(R.string.live2_party_audience_disconnet_seat_title),
            getString(R.string.live2_party_audience_disconnet_seat_content),
            positiveText = getString(R.string.live_confirm),
            negativeText = getString(R.string.live_cancel),
            onPositive = { _, _ ->
                partyViewModel.leaveSeat(roomId)
                try {
                    // Exceptions from the caller's callback are caught and printed so they do not
                    // escape the positive-button handler after leaveSeat has already been
                    // requested.
                    onPosition?.invoke()
                }catch (e:Throwable){
                    e.printStackTrace()
                }
            }
        )
            .show()
    }

    //<editor-fold desc="实人认证">

    /**
     * 实人认证提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRpAuthStatusChange(event: RpAuthStatusEvent) {
        // Once the user is a real person, this re-runs the camera path directly, so the
        // authentication dialog does not appear again.
        if (!AuthStatusConst.notRealPerson(DataJavaModule.getUserInfo().authStatus)) {
            //可以开播，请开播
            handleOpenCamera()
        }
    }
    //</editor-fold>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseCameraEvent(event: CloseCameraEvent){
        // The pending close has finished, so the beauty and effect buttons work again.
        requestingCloseCamera = false
    }
}
