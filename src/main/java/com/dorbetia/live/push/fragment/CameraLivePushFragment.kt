/*
 * Drives a streamer's pre-live setup screen and the live push session that follows, in video, KTV
 * and chat-room modes. Before going live the streamer supplies a title, a cover uploaded through
 * QiniuViewModel, and a category. createRoom then checks the room status and asks the view model
 * to create the room. Its result is handed to each ICameraPushController, joins the room and
 * starts a 5-second countdown that begins RTC publishing. While live, matchCallStatus,
 * streamerCalledType and isMatchCaller track random-match and link calls across websocket events,
 * call-accept dialogs and LivePlayDialog, and PK beautify or punishment effects go through
 * FaceUnityDataManager. onClearRoom resets that state, stops publishing and shows the pre-live
 * layout again; pushLayoutBinding is lateinit and only exists once getMainPlayerView has run.
 */
package com.dorbetia.live.push.fragment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.live.animation.AnimatorHelper
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver

import com.dorbetia.android.utils.Toasty
import com.dorbetia.android.utils.dp
import com.dorbetia.app.api.IAppUiService
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.base.service.ServiceProviders
import com.dorbetia.comm.ZpResult
import com.dorbetia.common.dialog.LiveLoadingDialog
import com.dorbetia.film.FilmManager
import com.dorbetia.library.log.L
import com.dorbetia.live.VideoCaptureData
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.api.Hosts
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.base.bean.room.getClassifyIcon
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.config.bean.OpenStarHunt
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.ext.ensureToFile
import com.dorbetia.live.base.helper.AppsFlyerHelper
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaLog
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.ImageUtils
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.TimestampUtils
import com.dorbetia.live.base.utils.debugToast
import com.dorbetia.live.base.utils.getGson
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.setAntiShakeListener
import com.dorbetia.live.base.utils.http.DomainHelper
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.viewmodel.QiniuViewModel
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.dialog.LiveCoverPickComposeDialog
import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.bean.LiveHotBanner
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.bean.propertymap.FaceBeautifyItem
import com.dorbetia.live.bean.socket.CallApply
import com.dorbetia.live.bean.socket.CallMsg
import com.dorbetia.live.bean.socket.GiftMsg
import com.dorbetia.live.bean.socket.LiveCallPkInvite
import com.dorbetia.live.bean.socket.LiveCallPkRefuse
import com.dorbetia.live.bean.socket.RandomMatchInfo
import com.dorbetia.live.dao.AccountDAO
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.event.definition.DefinitionChangeEvent
import com.dorbetia.live.faceunity.FaceUnityDataManager
import com.dorbetia.live.faceunity.ui.entity.PropBean
import com.dorbetia.live.fragment.ICameraLivePushFragment
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.fragment.adapter.LiveGameBannerAdapter
import com.dorbetia.live.helper.PushMoreSettingHelper
import com.dorbetia.live.ktv.KTVChorusStatusManager
import com.dorbetia.live.link.LiveLinkModule
import com.dorbetia.live.link.pk.LivePkModule
import com.dorbetia.live.party.PartyTrackUtils
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.live.push.bean.CallStatusEnum
import com.dorbetia.live.push.bean.MatchResultEnum
import com.dorbetia.live.push.bean.PkRankInfo
import com.dorbetia.live.push.bean.PushMode
import com.dorbetia.live.push.bean.RealTimeStatus
import com.dorbetia.live.push.chatroom.ChatRoomSettingDialog
import com.dorbetia.live.push.chatroom.SkinDialog
import com.dorbetia.live.push.const_.PkBeautifyConstant
import com.dorbetia.live.push.const_.PkPunishmentConstant
import com.dorbetia.live.push.const_.PushStatusEnum
import com.dorbetia.live.push.dao.LivePushDAO
import com.dorbetia.live.push.dao.PkBundleDAO
import com.dorbetia.live.push.dao.PkSettingDao
import com.dorbetia.live.push.databinding.LivePushLayoutBinding
import com.dorbetia.live.push.dialog.ChatRoomLayoutSelectDialog
import com.dorbetia.live.push.dialog.LiveClassifyDialog
import com.dorbetia.live.push.dialog.LivePushMoreSettingDialog
import com.dorbetia.live.push.dialog.PKTimeSetDialog
import com.dorbetia.live.push.dialog.PkAcceptDialog
import com.dorbetia.live.push.dialog.PkBeautySelectDialog
import com.dorbetia.live.push.dialog.S2sCallableListDialog
import com.dorbetia.live.push.dialog.SearchCallableDialog
import com.dorbetia.live.push.dialog.StarHuntInfoDialog
import com.dorbetia.live.push.dialog.StarHuntInviteDialog
import com.dorbetia.live.push.event.BindStarInfoSuccessEvent
import com.dorbetia.live.push.event.OpenS2sCallableEvent
import com.dorbetia.live.push.event.OpenSearchCallableEvent
import com.dorbetia.live.push.helper.PushLocationHelper
import com.dorbetia.live.push.link.LivePlayDialog
import com.dorbetia.live.push.manager.RenderManager
import com.dorbetia.live.push.push.PushSaUtils
import com.dorbetia.live.push.ui.FaceUnityDialog
import com.dorbetia.live.push.ui.FuEffectDialog
import com.dorbetia.live.push.utils.FaceBundleDownloadUtils
import com.dorbetia.live.push.utils.PushStatusCache
import com.dorbetia.live.push.viewmodel.StarHuntViewModel
import com.dorbetia.live.push.viewmodel.StreamerCallViewModel
import com.dorbetia.live.push.widget.MatchingCallView
import com.dorbetia.live.room.controller.CameraFloatBannerController
import com.dorbetia.live.room.controller.CameraPushHolderController
import com.dorbetia.live.room.controller.CameraPushRoomStatusController
import com.dorbetia.live.room.controller.ICameraPushController
import com.dorbetia.live.room.controller.PushKtvController
import com.dorbetia.live.room.controller.PushRoomChorusController
import com.dorbetia.live.room.controller.PushSettingController
import com.dorbetia.live.room.controller.SwitchCreateRoomTypeController
import com.dorbetia.live.room.controller.head.CameraPushLayoutHeaderController
import com.dorbetia.live.room.controller.officialRoom.CameraPushOfficialController
import com.dorbetia.live.room.officialRoom.OfficialChannelManager
import com.dorbetia.live.room.pendant.PkRankPendantView
import com.dorbetia.live.rtc.LiveRoomRtcManager
import com.dorbetia.live.rtc.monitor.RtcPublishVideoMonitor
import com.dorbetia.live.status.RoomStatusAny
import com.dorbetia.live.status.bean.room.RoomMode
import com.dorbetia.live.utils.definition.DefinitionUtils
import com.dorbetia.live.utils.definition.LowNetworkEvent
import com.dorbetia.live.utils.definition.NiceNetworkEvent
import com.dorbetia.live.utils.definition.StreamerDefinitionUtil
import com.dorbetia.live.utils.track.MoreSettingSaUtils
import com.dorbetia.live.viewmodel.MoreSettingViewmodel
import com.dorbetia.live.web.WebHelper
import com.dorbetia.live.widget.anim.PkScreenShotDebugDialog
import com.dorbetia.live.widget.dialog.UserCardDialog
import com.dorbetia.live.widget.dialog.call.CallAcceptDialog
import com.dorbetia.live.widget.room.RoomPlayerViewControl
import com.dorbetia.live.widget.room.visibility.IRoomVisibilityPriorityView
import com.dorbetia.network.api.LiveCallModeEnum
import com.dorbetia.network.api.LiveRoomCategoryItem
import com.dorbetia.network.api.LiveRoomTitleCoverRspMsg
import com.dorbetia.network.api.LiveRoomVoiceLayoutEnum
import com.dorbetia.network.api.RoomStatusEnum
import com.dorbetia.network.api.RtcInfo
import com.dorbetia.resource.R
import com.dorbetia.router.RouterHolder
import com.dorbetia.rtc.api.data.RtcID
import com.dorbetia.rtc.config.RtcPublishStreamConfig
import com.dorbetia.rtc.config.RtcRole
import com.dorbetia.rtc.config.RtcScene
import com.dorbetia.sawa.base.extension.setBottomMargin
import com.dorbetia.sawa.base.extension.toGone
import com.dorbetia.sawa.base.extension.toVisible
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlin.random.Random

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.HttpUrl.Companion.toHttpUrl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most overrides call super first and then add camera, call-matching and PK behaviour. onClose,
 * onBackPressed, updateRoomStatusView, the gift and mount overrides and websocketLiveLinkEnd do
 * their own checks or reads before, or instead of, the super call.
 */
class CameraLivePushFragment : AbsLivePushFragment(), ICameraLivePushFragment {
    companion object {
        /**
         * Values of matchCallStatus. NONE is idle. MATCHING follows a successful random-match
         * request, and MATCHED follows a random call arriving while matching. BEMATCH is set when
         * another streamer's random call arrives while idle, or when a type 3 or 4 call is
         * accepted from the dialog.
         */
        private const val STATUS_NONE = 0
        private const val STATUS_MATCHING = 1
        private const val STATUS_MATCHED = 2
        private const val STATUS_BEMATCH = 3

        const val TENCENT = 2
        const val ALIYUN = 1
        const val OTHER = 0

        private const val MIC_AFK = 2
        private const val MIC_INVITING = 0
        private const val MIC_CONNECTING = 1
        private const val MIC_END = 3

        const val SHADOW_TYPE_TITLE = 1
        const val SHADOW_TYPE_COVER = 2
        const val SHADOW_TYPE_CATEGORY = 3
        /**
         * SPUtils flag that stays true until the category picker is opened or a category comes
         * back from the room status; initViews shows the first-time category tip only while it is
         * true.
         */
        const val KEY_FIRST_CLASSIFY = "first_classify"

        /**
         * Does nothing unless the app version name contains SNAPSHOT and a context is passed; the
         * debug page is then opened through whatever IAppUiService ServiceProviders returns, and a
         * null service means nothing happens.
         */
        private fun gotoDebugActivity(context: Context?) {
            val appVersionName = AppUtils.getAppVersionName()
            if (!appVersionName.contains("SNAPSHOT")) return
            if (context != null) {
                ServiceProviders.getService(IAppUiService::class.java)?.toDebugPage()
            }
        }
    }

    /**
     * Assigned in getMainPlayerView; being lateinit, any read before that inflation throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var pushLayoutBinding: LivePushLayoutBinding
    private val fontSetLoadingDialog by lazy { LiveLoadingDialog() }
    /**
     * Created on first use in initViews, so it needs the binding inflated and a host activity that
     * can be cast to AppCompatBaseActivity, otherwise the cast throws.
     */
    private val locationHelper by lazy {
        PushLocationHelper(
            activity as AppCompatBaseActivity,
            pushLayoutBinding.cbLocation
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StreamerDefinitionUtil.onCreate()
    }

    /**
     * onViewCreated forces the front camera back to true each time, while the mirror flag is read
     * from livePushDao; the switch methods flip the flag, persist it, then apply it through
     * LiveRoomRtcManager.
     */
    private var useFrontCamera = true
    private var useMirror = true

    private val livePushDao by lazy {
        LivePushDAO()
    }
    /**
     * Only built on the debug paths, in onViewCreated under DevConstants.getDEBUG and in the
     * debugCode button click.
     */
    private val pushDebugger by lazy {
        LivePushFragmentDebugger(
            this, pushLayoutBinding
        )
    }
    private val starHuntViewModel: StarHuntViewModel by viewModels()
    /**
     * Scoped to the activity, so call and PK state is shared with other fragments of the same
     * activity; the other two view models here belong to this fragment.
     */
    private val callViewModel: StreamerCallViewModel by activityViewModels()
    private val moreSettingViewmodel: MoreSettingViewmodel by viewModels()
    override val officialController: CameraPushOfficialController by lazy { CameraPushOfficialController(this, getOfficialCallBack()) }
    override val headerController: CameraPushLayoutHeaderController by lazy { CameraPushLayoutHeaderController(this) }
    override val floatBannerController: CameraFloatBannerController by lazy {
        CameraFloatBannerController(this)
    }
    override val ktvController: PushKtvController by lazy {
        PushKtvController(this)
    }
    override val roomStatusController: CameraPushRoomStatusController by lazy {
        CameraPushRoomStatusController(this)
    }
    override val chorusController: PushRoomChorusController by lazy {
        PushRoomChorusController(this)
    }
    /**
     * Alias for officialController; both names refer to the same lazy instance.
     */
    private val streamerOfficialController: CameraPushOfficialController
        get() = officialController
    private val switchCreateRoomTypeController by lazy {
        SwitchCreateRoomTypeController(this)
    }
    private val pushSettingController by lazy {
        PushSettingController(this)
    }
    override val pushHolderController: CameraPushHolderController by lazy {
        CameraPushHolderController(this)
    }

    /**
     * Last title the fragment knows of. The TextWatcher compares it to skip sending an unchanged
     * title, cacheRoomStatus overwrites it with the server title, and realCreateRoom falls back to
     * it when the field is blank.
     */
    private var title = ""
    /**
     * URL of the uploaded cover, written from the room-status response and from the first upload
     * result; createRoom refuses to continue while it is blank.
     */
    var cover = ""
        private set
    /**
     * The adapter is built with this same list instance, so the banner observer refills it in
     * place rather than replacing it.
     */
    private val homeGameList = ArrayList<LiveHotBanner>()
    private val homeGameBannerAdapter: LiveGameBannerAdapter by lazy {
        LiveGameBannerAdapter(
            homeGameList,
            pushLayoutBinding.vpHomeGameBanner,
            lifecycleScope
        )
    }
    private val qiniuViewModel: QiniuViewModel by viewModels()

    private val pkBundleDao by lazy {
        PkBundleDAO()
    }

    /**
     * Remembered so showLivePlayDialog can return early while an earlier instance is still added.
     */
    private var livePlayDialog: LivePlayDialog? = null
    /**
     * Created once and returned from getRandomCallView, so match, matched and be-match states all
     * appear in the same view.
     */
    val matchingCallView: MatchingCallView by lazy {
        MatchingCallView(requireContext())
    }

    /**
     * Holds call-accept dialogs by call id; the lambda shows a dialog under the tag
     * callAcceptDialog. addDialog registers one, removeDialog drops one, and clear hands back the
     * held ids so the accept callback can turn the rest down.
     */
    private val dialogListUseCase =
        DialogListUseCase<CallAcceptDialog, Int> {
            it.showAllowingStateLoss(
                childFragmentManager,
                "callAcceptDialog"
            )
        }

    /**
     * Cleared both by the dialog's own dismiss listener and by onPkRefuse, so a refusal never
     * dismisses a dialog twice.
     */
    private var pkAcceptDialog: PkAcceptDialog? = null
    private var pkDisposable: Disposable? = null
    /**
     * At most one create-room tip dialog exists, because the previous one is dismissed before a
     * new one is built.
     */
    private var showTipDialog: DorbetiaDialog? = null
    /**
     * onClose and onRoomStatusChanged branch on this; stopPush and onClearRoom reset it to false.
     */
    var isPublishStart = false

    // 房间分类
    private var curCategoryItem: LiveRoomCategoryItem? = null
    /**
     * Despite the name it is an Int. It holds the created room id, or the room id passed to
     * singleVideoCall, and drops to 0 in onClearRoom.
     */
    var pushRoomIDStr: Int = 0
        private set

    /**
     * Set on every showCallAcceptDialog call. In a matched random call it decides whether
     * cancelling withdraws this streamer's own call or turns the other streamer's call down.
     */
    private var isMatchCaller = false
    /**
     * In debug builds, makes the screenshot listener open PkScreenShotDebugDialog with the
     * composed bitmap.
     */
    var showPkScreenShotDialog = false

    internal var beginLivingTimestamp = 0L

    var mode: PushMode = PushMode.VIDEO

    private var matchCallStatus = STATUS_NONE
    /**
     * Call-type code passed to LivePlayDialog.refreshCallType. 3 and 4 come from random and rookie
     * matching, 1 from a link start, and 5 from party mode; it is reset to 0 when a call ends or
     * the room is cleared.
     */
    private var streamerCalledType = 0
    /**
     * Lets StarHuntInfoDialog appear once per lookup; initStarHuntInfo clears it before each new
     * request.
     */
    private var isShowStarHuntInfoDialog = false
    /**
     * Built from the room-status response and handed to the chat-room layout dialog before the
     * room exists.
     */
    private var beforeCreateRoomStreamLevel: StreamerLevelItem? = null

    /**
     * Kept so a LivePlayDialog opened after the info arrives still receives it.
     */
    private var pkRankInfo: PkRankInfo? = null
    /**
     * 限制时间
     */
    private var limitTimestamp = 0L

    /**
     * 是否为新人
     */
    private var isRookieSupport = false

    /**
     * Registered on LiveLinkModule in bind; mute requests are routed through onClickMute, and a
     * closed link returns matching to idle.
     */
    private val linkAnchorListener = object : LiveLinkModule.OnLinkAnchorListener{
        override fun onClickStreamerMute(toMute: Boolean) {
            onClickMute(toMute)
        }

        // 主播挂断了连麦
        override fun onCloseLink() {
            matchCallStatus = STATUS_NONE
        }
    }

    private var publishStreamEventJob: Job? = null
    private var publishVideoMonitor: RtcPublishVideoMonitor? = null

    /**
     * Registered on LivePkModule in bind. It applies and removes PK punishment and beautify
     * stickers, and tracks their ids so a cancel only removes an effect this fragment applied.
     */
    private val pkAnchorListener = object : LivePkModule.IPkAnchorListener{
        override fun showPkSettingDialog() {
            PKTimeSetDialog(roomId).showAllowingStateLoss(childFragmentManager, "PKTimeSetDialog")
        }

        override fun cancelPk() {
            callViewModel.cancelPk(false)
        }

        // An id of 0 means no punishment. A default id maps straight to its PropBean. Any other id
        // is looked up among downloaded bundles, and when it is absent a bundle refresh starts and
        // a random default stands in.
        override fun onPkPunishExecute(item: Int) {
            if (item == 0) return
            var propBean: PropBean? = null
            if (PkPunishmentConstant.defaultBundleList.contains(item)) { // 主播的默认贴纸
                propBean = PkPunishmentConstant.getPropBean(item)
            } else {
                propBean = FaceBundleDownloadUtils.getAchieveBundlePropBean(item)
                if (propBean == null) {
                    pkBundleModel.fetchBundles()
                    // Random.nextInt(size) returns an index from 0 to size minus 1, e.g. 0, 1 or 2
                    // for a three-entry list.
                    val defaultBundleId = PkPunishmentConstant.defaultBundleList[Random.nextInt(PkPunishmentConstant.defaultBundleList.size)]
                    propBean = PkPunishmentConstant.getPropBean(defaultBundleId)
                }
            }
            propBean?.let {
                FaceUnityDataManager.selectPkOrAREffect(it)
                // Records the requested id even when a default bundle was substituted, so
                // onPkPunishCancel still sees a non-zero id.
                currentPkPunishId = item
            }
        }

        // 取消PK结束惩罚预设
        override fun onPkPunishCancel() {
            // Punish and beautify cancels both call removePkOrAREffect, each guarded by its own
            // id, so a cancel with nothing recorded leaves effects untouched.
            if (currentPkPunishId != 0) {
                FaceUnityDataManager.removePkOrAREffect()
                currentPkPunishId = 0
            }
        }

        // PK开始美颜 复用PK惩罚 此处的ID是贴纸id
        override fun onPkBeautify(id: Int) {
            pkBeautify(id)
        }

        override fun onPkBeautifyCancel() {
            if (currentBeautifyId != 0) {
                FaceUnityDataManager.removePkOrAREffect()
                currentBeautifyId = 0
            }
        }

        override fun showPkBeautifyDialog(beautifyList: List<FaceBeautifyItem>, duration: Long) {
            this@CameraLivePushFragment.showPkBeautifyDialog(beautifyList, duration)
        }

    }

    /**
     * While true, gift animations and noble mount SVGA are skipped so nothing plays over the
     * beauty editing panel.
     */
    private var isBeautyFaceEditMode = false
    /**
     * Views hidden on entering beauty edit mode, each with its AnimatorHelper, so leaving the mode
     * shows exactly those views again at their last alpha.
     */
    private val visibleCaches = mutableMapOf<View, AnimatorHelper>()

    /**
     * initViews must run first, because it assigns previewView and starts locationHelper; the
     * camera and mirror flags are settled before being applied to LiveRoomRtcManager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        useFrontCamera = true // 默认开启前置摄像头
        useMirror = livePushDao.isMirror
        setCamera()
        setMirror()
        if (DevConstants.getDEBUG()) {
            pushDebugger.onViewCreated()
        }
        (SysProperties.openStarHuntProperty.get() as OpenStarHunt?)?.run {
            if (isCanOpen()) {
                checkCanBindStarHunt()
            }
        }

        if (DevConstants.getDEBUG()) {
            LiveRoomRtcManager.showCurrentSdkToastForDebug()
        }
    }

    /**
     * Appends two controllers after the base ones; onCreateRoom later passes the create result to
     * every entry that implements ICameraPushController.
     */
    override fun initRoomControllers() {
        super.initRoomControllers()
        roomControllers.addAll(
            listOf(
                switchCreateRoomTypeController,
                pushSettingController,
            )
        )
    }

    /**
     * The field is updated before the controllers are told, so createRoom, realCreateRoom and
     * startPublishStream see the same mode as the controllers.
     */
    fun changePushMode(mode: PushMode) {
        this.mode = mode
        pushSettingController.changePushMode(mode)
        switchCreateRoomTypeController.changePushMode(mode)
    }

    private fun setCamera() {
        LiveRoomRtcManager.switchCamera(useFrontCamera, "CameraLivePushFragment")
    }

    private fun setMirror() {
        LiveRoomRtcManager.setVideoMirrorMode(useMirror)
    }

    /**
     * Fetches the common setting and binds Qiniu uploads to a UiDelegateImpl. In fullscreen the
     * top guide line gets the status-bar height added to its top margin so content clears the bar.
     */
    private fun initViews() {
        moreSettingViewmodel.fetchCommonSetting()
        qiniuViewModel.with(this, UiDelegateImpl(requireContext()))
        if (activity is AppCompatBaseActivity &&
            (activity as AppCompatBaseActivity).isFullScreen()
        ) {
            pushLayoutBinding.livepushViewTopLine.run {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin += BarUtils.getStatusBarHeight()
                layoutParams = lp
            }
        }

        // previewView is lateinit and read by getVideoCaptures, so it must be set here before any
        // screenshot is taken.
        previewView = pushLayoutBinding.previewView

        locationHelper.init()
        pushLayoutBinding.run {
            // The category tip shows only on first use and while the category label still equals
            // the select-category placeholder.
            blClassifyTip.isVisible =
                SPUtils.getInstance().getBoolean(KEY_FIRST_CLASSIFY, true) && tvClassify.text.toString() == getString(
                    R.string.live_push_select_classify
                )
            ivClassify.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    ivClassify.context,
                    com.dorbetia.base.library.R.color.white
                )
            )
            ivClassify.imageTintMode = PorterDuff.Mode.SRC_IN
        }
        LivePushFragmentSaLogger.saLogOnLayoutChange(previewView, "previewView")
        // The release flag shows when the server host equals Hosts.RELEASE or contains zvod-test.
        // It is pushed below the status bar, and a click tries the debug page, which
        // gotoDebugActivity allows only on SNAPSHOT builds.
        pushLayoutBinding.releaseFlag.isVisible =
            DomainHelper.getServerHost() == Hosts.RELEASE || DomainHelper.getServerHost()
                .contains("zvod-test")
        (pushLayoutBinding.releaseFlag.layoutParams as ViewGroup.MarginLayoutParams).topMargin +=
            BarUtils.getStatusBarHeight()
        pushLayoutBinding.releaseFlag.setOnClickListener { gotoDebugActivity(context) }
        binding.layoutDebug.setBottomMargin(20.dp)
    }

    private lateinit var previewView: TextureView

    /**
     * A blank title leaves the text field as it is and a null cover becomes an empty string. The
     * label changes to the change-cover text only when a cover exists, and the image loads with
     * center crop and 5dp rounded corners.
     */
    private fun setTileAndCover(title: String?, coverUri: String?, offlineCover: String?) {
        setTitle(title)
        cover = coverUri ?: ""
        if (cover.isNotBlank()) {
            pushLayoutBinding.tvChooseCover.setText(R.string.live2_push_change_room_cover)
        }
        ImageUtils.loadImage(
            pushLayoutBinding.liveCover,
            coverUri,
            arrayListOf(CenterCrop(), RoundedCorners(5f.dp))
        )
    }

    private fun setTitle(title: String?) {
        if (!title.isNullOrBlank()) {
            pushLayoutBinding.etRoomTitle.setText(title)
        }
    }

    /**
     * Wires the pre-live controls. The open-live click tells the official controller first and
     * then runs createRoom, whose validation may stop before any request is made.
     */
    override fun bind() {
        super.bind()
        pushLayoutBinding.openLive.setOnClickListener {
            streamerOfficialController.openLive()
            createRoom()
        }

        pushLayoutBinding.roomCoverAddLayout.setOnClickListener {
            showCoverSelectPanel()
        }
        pushLayoutBinding.liveCover.setOnClickListener {
            showCoverSelectPanel()
        }
        // The tracking event carries the settings-page source string before the feedback page
        // opens with the same string.
        pushLayoutBinding.ivFeedback.setAntiShakeListener {

            context?.run {
                val properties = SaData()
                properties.putString(SaCol.SOURCE, "开播设置页")
                SaUtils.track(SaPage.UserFeedbackEntryClick, properties)
                val appUiService = ServiceProviders.getService(IAppUiService::class.java)
                appUiService?.toFeedBackPage(true, "开播设置页")
            }
        }
        pushLayoutBinding.ivEditTitle.setOnClickListener {
            pushLayoutBinding.etRoomTitle.run {
                requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
        }
        // Caps the title field at the screen width minus 162dp, e.g. 1080 px minus 162dp.
        pushLayoutBinding.etRoomTitle.maxWidth = ScreenUtils.getScreenWidth() - 162.dp
        pushLayoutBinding.preLiveBg.setOnClickListener {
            clearEditFocus()
        }
        pushLayoutBinding.llWriteInviteCode.setOnClickListener {
            StarHuntInviteDialog.show(childFragmentManager)
        }
        // An empty path is ignored and a path starting with zvod goes to the router. Any other
        // path is parsed with toHttpUrl, so it must be an http or https URL, and open_id and
        // room_id query parameters are appended before the web page opens.
        homeGameBannerAdapter.setOnBannerItemClick { data, position ->
            data[position].path.apply {
                if (isNotEmpty()) {
                    if (startsWith("zvod")) {
                        RouterHolder.route(this)
                    } else {
                        val url = this.toHttpUrl().newBuilder()
                            .addQueryParameter("open_id", DataJavaModule.getUserInfo().openid)
                            .addQueryParameter("room_id", roomId.toString())
                            .build().toString()
                        WebHelper.openWebActivity(context, url)
                    }
                }
            }
        }
        // Long press returns true, consuming the event, only in debug builds, where it forces the
        // category tip back on; in release it returns false so the press is not consumed.
        pushLayoutBinding.llClassify.setOnLongClickListener {
            if (DevConstants.getDEBUG()) {
                pushLayoutBinding.blClassifyTip.isVisible = true
                true
            } else {
                false
            }
        }
        // The row and the tip open the same category dialog, and both hide the tip and store the
        // first-use flag as false so the tip does not come back.
        pushLayoutBinding.llClassify.setAntiShakeListener {
            showLiveClassifyDialog()
            pushLayoutBinding.blClassifyTip.isVisible = false
            SPUtils.getInstance().put(KEY_FIRST_CLASSIFY, false)
        }
        pushLayoutBinding.blClassifyTip.setAntiShakeListener {
            showLiveClassifyDialog()
            pushLayoutBinding.blClassifyTip.isVisible = false
            SPUtils.getInstance().put(KEY_FIRST_CLASSIFY, false)
        }

        pushLayoutBinding.etRoomTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The view model is told only when the text differs from the title last set.
                if (title != s.toString()) {
                    livePushViewModel.modifyTitle(s.toString())
                    title = s.toString()
                }
                // The hint is cleared while there is text, and the set-title hint is restored once
                // the field is empty.
                if ((s?.toString() ?: "").isNotEmpty()) {
                    if (pushLayoutBinding.etRoomTitle.hint.isNotEmpty()) {
                        pushLayoutBinding.etRoomTitle.hint = ""
                    }
                } else {
                    pushLayoutBinding.etRoomTitle.hint =
                        getString(R.string.live2_push_set_room_title)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The edit icon is hidden while the title field has focus and shows again when focus
        // leaves.
        pushLayoutBinding.etRoomTitle.setOnFocusChangeListener { _, hasFocus ->
            pushLayoutBinding.ivEditTitle.isVisible = !hasFocus
        }
        matchingCallView.setMatchCallListener(object : MatchingCallView.MatchCallListener {
            override fun cancelMatchingCall() {
                callViewModel.cancelMatchCall()
                matchCallStatus = STATUS_NONE
            }

            // The caller withdraws its own call. The callee answers with acceptCall and true,
            // which is the same call the accept dialog's cancel callback uses to turn a call down.
            // Either way the call type and match status return to idle.
            override fun cancelMatchedCall(callApply: CallApply) {
                if (isMatchCaller) {
                    callViewModel.cancelCall(false)
                } else {
                    callViewModel.acceptCall(callApply.callId, true, ".flv")
                }
                streamerCalledType = 0
                livePlayDialogOperation {
                    refreshCallType(0)
                }
                matchCallStatus = STATUS_NONE
            }

            override fun showCallAcceptDialog(callApply: CallApply, callType: Int) {
                showCallAcceptDialogReal(callApply, callType)
            }

            override fun beMatchTimeout(callApply: CallApply, callType: Int) {
                showCallAcceptDialogReal(callApply, callType)
            }

            // Waits 200 ms and then checks the state again, because a cancel in the meantime sets
            // matchCallStatus to NONE. Only a callee still in a match state accepts and updates
            // the LivePlayDialog call type.
            override fun sureMatch(callApply: CallApply, callType: Int) {
                postDelayed({
                    if (!isMatchCaller &&
                        matchCallStatus != STATUS_NONE
                    ) {
                        callViewModel.acceptCall(callApply.callId, false, ".flv")
                        livePlayDialogOperation {
                            refreshCallType(callType)
                        }
                    }
                }, 200L)
            }
        })
        // Composes the PK screenshot. bgView is drawn first, then each video capture, then the
        // content view with player drawing switched off and the main player background removed so
        // the video bitmaps stay visible, and finally the PK bitmap at the origin.
        giftEffectsView.setScreenShotListener { pkBitmap, giftOvhRecord ->
            val contentView = getContentView()
            val bitmap = Bitmap.createBitmap(
                contentView.width,
                contentView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            binding.bgView.draw(canvas)
            val paint = Paint()
            val captureList = getVideoCaptures()
            captureList.forEach {
                if (it.bitmap != null) {
                    L.d("capturedrawBitmap") { "captureList size:${captureList.size} left:${it.left} top:${it.top} width:${it.bitmap?.width} height:${it.bitmap?.height} viewWidth:${it.viewWidth} viewHeight:${it.viewHeight}" }
                    // A capture larger than its view in either dimension is clipped to the view
                    // rectangle and centred. For a 1080x1920 bitmap in a 540x960 view at (l, t),
                    // it is drawn at (l - 270, t - 480) and only the middle shows.
                    if ((it.bitmap?.width ?: 0) > (it.viewWidth ?: 0) && (it.viewWidth ?: 0) > 0 ||
                        (it.bitmap?.height ?: 0) > (it.viewHeight ?: 0) && (it.viewHeight
                            ?: 0) > 0
                    ) {
                        //裁切
                        canvas.save()
                        canvas.clipRect(
                            it.left,
                            it.top,
                            it.left + it.viewWidth,
                            it.top + it.viewHeight
                        )
                        //绘制
                        val left: Int =
                            it.left + (it.viewWidth - it.bitmap!!.width) / 2
                        val top: Int =
                            it.top + (it.viewHeight - it.bitmap!!.height) / 2
                        canvas.drawBitmap(it.bitmap!!, left.toFloat(), top.toFloat(), paint)
                        canvas.restore()
                    } else {
                        canvas.drawBitmap(
                            it.bitmap!!, it.left.toFloat(), it.top.toFloat(), paint
                        )
                    }
                }
            }
            // The finally block turns player drawing back on and restores the background even when
            // draw throws, so the live UI is not left blank.
            RoomPlayerViewControl.setDisableDraw(true)
            val mainPlayView =
                contentView.findViewById<View>(com.dorbetia.live.R.id.main_player_container_layout)
            val backGround: Drawable? = mainPlayView?.background
            try {
                mainPlayView?.background = null
                contentView.draw(canvas)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                RoomPlayerViewControl.setDisableDraw(false)
                mainPlayView?.background = backGround
            }
            if (pkBitmap != null) {
                canvas.drawBitmap(pkBitmap!!, 0f, 0f, paint)
            }
            // With a record, the bitmap is uploaded under its recordId; the uploadActivityMapPk
            // observer then sends the resulting URL to submitPkScreenShot.
            giftOvhRecord?.apply {
                qiniuViewModel.uploadActivityMapPk(bitmap, this.recordId)
            }
            if (DevConstants.getDEBUG() && showPkScreenShotDialog) {
                val topActivity: Activity = ActivityUtils.getTopActivity()
                PkScreenShotDebugDialog.create(bitmap, topActivity)
            }
        }

        // Either module may be absent from the room, in which case its listener is simply not set.
        val linkModule = getRoomModuleOfType(LiveLinkModule::class.java)
        linkModule?.setOnLinkAnchorListener(linkAnchorListener)
        val pkModule = getRoomModuleOfType(LivePkModule::class.java)
        pkModule?.setPkAnchorListener(pkAnchorListener)
    }

    private var currentBeautifyId = 0
    /**
     * Same lookup as PK punishment, but against PkBeautifyConstant: an unknown, undownloaded id
     * triggers a bundle fetch and a random default. When a PropBean is found, any AR gift is
     * cancelled after the effect is applied and the id recorded.
     */
    private fun pkBeautify(id: Int) {
        if (id == 0) return
        var propBean: PropBean? = null
        if (PkBeautifyConstant.defaultBundleList.contains(id)) { // 主播的默认贴纸
            propBean = PkBeautifyConstant.getPropBean(id)
        } else {
            propBean = FaceBundleDownloadUtils.getAchieveBundlePropBean(id)
            if (propBean == null) {
                pkBundleModel.fetchBundles()
                val defaultBundleId = PkBeautifyConstant.defaultBundleList[Random.nextInt(PkBeautifyConstant.defaultBundleList.size)]
                propBean = PkBeautifyConstant.getPropBean(defaultBundleId)
            }
        }
        propBean?.let {
            FaceUnityDataManager.selectPkOrAREffect(it)
            currentBeautifyId = id
            cancelArGift()
        }
    }

    private var currentPkPunishId = 0

    /**
     * Choosing font size hides the pre-live layout and the close button and shows the font size
     * view. The back-click listener reverses this, and each pick is sent to moreSettingViewmodel
     * as the size id. The listeners are set again each time the dialog opens.
     */
    fun showLivePushMoreSettingDialog() {
        val dialog = LivePushMoreSettingDialog()
        dialog.setGotoFontSizeSetting {
            it.dismissAllowingStateLoss()
            pushLayoutBinding.preLiveLayout.toGone()
            pushLayoutBinding.fontSizeSettingView.toVisible()
            binding.layoutClose.toGone()
        }
        dialog.show(requireContext(), "LivePushMoreSettingDialog")
        pushLayoutBinding.fontSizeSettingView.setOnBackCLick {
            pushLayoutBinding.preLiveLayout.toVisible()
            pushLayoutBinding.fontSizeSettingView.toGone()
            binding.layoutClose.toVisible()
        }
        pushLayoutBinding.fontSizeSettingView.setOnFontSizeChange {
            moreSettingViewmodel.setFontSize(it.id)
        }
    }

    /**
     * The picked item becomes curCategoryItem, which createRoom's category check and the next
     * dialog opening both rely on; its icon loads at the WIDTH_100 version URL.
     */
    fun showLiveClassifyDialog() {
        LiveClassifyDialog.create(curCategoryItem).apply {
            setOnSelectListener { item ->
                curCategoryItem = item
                pushLayoutBinding.tvClassify.text = item.name
                pushLayoutBinding.ivClassify.isVisible = true
                pushLayoutBinding.ivClassify.loadImage(
                    QiniuUtils.getVersionUrl(
                        item.getClassifyIcon(),
                        QiniuUtils.WIDTH_100
                    )
                )
            }
        }.show(childFragmentManager, "liveClassifyDialog")
    }

    /**
     * Returns quietly when there is no activity or no focused view; otherwise it hides the
     * keyboard for that view's window and then clears its focus.
     */
    private fun clearEditFocus() {
        val activity = activity ?: return
        val currentFocus = activity.currentFocus ?: return
        val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        currentFocus.clearFocus()
    }

    /**
     * A picked image is turned into a file and uploaded with the LIVE_COVER purpose. A uri that
     * cannot become a file stops there, and the cover only changes once the upload observer in
     * observe receives a result.
     */
    private fun showCoverSelectPanel() {
        val activity = activity ?: return
        LiveCoverPickComposeDialog(
            activity, null, object : LiveCoverPickComposeDialog.Listener {
                override fun onSelected(uri: Uri, mimeType: String, extension: String) {
                    val file = uri.ensureToFile() ?: return
                    qiniuViewModel.upload(
                        QiniuViewModel.UploadPurpose.LIVE_COVER, arrayListOf(
                            UploadFile(file)
                        )
                    )
                }

                override fun onCancel() {

                }

            }, PermSceneEnum.LIVE_PUSH_COVER_SHOOT, PermSceneEnum.LIVE_PUSH_COVER_TAKE, 0, 0, 2
        ).show()
    }

    /**
     * The state flow is written first so startPublishStream can apply it again later. KTV mode
     * mutes through the chorus manager while other modes toggle the RTC recording signal, and the
     * server is told the mic is on when mute is false.
     */
    override fun onClickMute(mute: Boolean) {
        muteMicStateFlow.value = mute
        when (roomStatusCompact.roomMode) {
            RoomMode.KTV -> {
                KTVChorusStatusManager.muteMic(mute)
            }
            else -> {
                LiveRoomRtcManager.enableRecordingSignal(!mute)
            }
        }
        Toasty.showShort(getString(if (mute) R.string.set_mute_accomplish else R.string.unset_mute_accomplish))
        liveViewModel.setStreamerMic(!mute)
    }

    fun switchMirror() {
        useMirror = !useMirror
        livePushDao.setMirror(useMirror)
        setMirror()
    }

    fun switchCamera() {
        useFrontCamera = !useFrontCamera
        livePushDao.setFrontCamera(useFrontCamera)
        setCamera()
    }

    /**
     * 打开美颜编辑面板
     */
    fun showFaceUnityDialog() {
        L.d(TAG) { "showFaceUnityDialog" }
        activity?.run {
            FaceUnityDialog.create().apply {
                addOnDismissListener {
                    setBeautyFaceMode(false)
                }
                this.show(this@CameraLivePushFragment)
                setBeautyFaceMode(true)
            }
        }
    }

    /**
     * 打开虚拟道具编辑面板
     */
    fun showEffectDialog() {
        L.d(TAG) { "showEffectDialog" }
        activity?.run {
            FuEffectDialog.create().apply {
                addOnDismissListener {
                    setBeautyFaceMode(false)
                }
                this.show(this@CameraLivePushFragment)
                setBeautyFaceMode(true)
            }
        }
    }

    /**
     * 设置美颜编辑模块
     * @param open 是否开启
     */
    private fun setBeautyFaceMode(open: Boolean) {
        // itemView becomes INVISIBLE rather than GONE, so layout does not shift. The
        // visibility-priority views get a priority-20 INVISIBLE request, and every other root
        // child except the preview fades out.
        L.d(TAG) { "setBeautyFaceMode: open=$open" }
        isBeautyFaceEditMode = open
        binding.itemView.visibility = if (open) View.INVISIBLE else View.VISIBLE
        // 获取 root 下所有 IRoomVisibilityPriorityView 的控件
        val allPriorities = pushLayoutBinding.root.children.filterIsInstance<IRoomVisibilityPriorityView>().toList()
        // 获取 root 下除预览和优先级控件以外的控件
        val allVisibles = pushLayoutBinding.root.children
            .filterNot {
                // The filterNot keeps a child only when it is neither previewView nor one of the
                // priority views, so the camera preview always stays visible.
                true.run {
                    if (pushLayoutBinding.previewView !in arrayOf(it)) {
                        if (it !in allPriorities.filterIsInstance<View>()) return@run false
                    }
                    true
                }
            }
        if (open) {
            // 处理所有控件
            allVisibles.forEach {
                // Only views that are visible now are faded over 500 ms and cached, so leaving the
                // mode does not reveal views that were already hidden.
                if (it.isVisible) {
                    AnimatorHelper(it, 500).apply {
                        hide()
                        visibleCaches[it] = this
                    }
                }
            }
            // 处理所有属性控件
            allPriorities.forEach {
                it.setVisibilityPriority(View.INVISIBLE, 20)
            }
        } else {
            visibleCaches.forEach {
                it.value.show(false, it.value.lastAlpha)
            }
            visibleCaches.clear()
            allPriorities.forEach {
                // Removes only the priority-20 request added on entry and leaves any other
                // visibility requests on those views in place.
                it.removeVisibility(20)
            }
        }
    }

    override fun observe() {
        super.observe()
        // The common setting sets both the public-screen font size and the room invisibility flag
        // in PushMoreSettingHelper.
        moreSettingViewmodel.commonSettingLiveData.observe(viewLifecycleOwner) {
            PushMoreSettingHelper.setFontSize(PushMoreSettingHelper.getPublicScreenFontSize(it.fontSize))
            PushMoreSettingHelper.setRoomInvisibility(it.roomInvisibility)
        }

        moreSettingViewmodel.fontSizeLiveData.observe(viewLifecycleOwner) {
            PushMoreSettingHelper.getPublicScreenFontSize(it).run {
                PushMoreSettingHelper.setFontSize(this)
                // 设置字体大小
                MoreSettingSaUtils.trackFontSizeSetClick(this)
            }
        }
        // The loading dialog follows the font-size request: it shows while loading is true and is
        // dismissed allowing state loss when it becomes false.
        moreSettingViewmodel.fontSizeLiveData.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                fontSetLoadingDialog.show(childFragmentManager, "fontSetLoadingDialog")
            } else {
                fontSetLoadingDialog.dismissAllowingStateLoss()
            }
        }
        PushMoreSettingHelper.getFontSizeLiveData().observe(viewLifecycleOwner) {
            pushLayoutBinding.fontSizeSettingView.setCurrentFontSize(it)
        }

        // Success runs onCreateRoom first, then queries rookie status and re-enables the open-live
        // button.
        livePushViewModel.createLiveData.observeState(this) {
            onSuccess {
                onCreateRoom(it)
                livePushViewModel.queryRookieSupportStatus()
                pushLayoutBinding.openLive.isEnabled = true
            }
            // Server codes are routed as follows: 6169, 6119 and 6120 go to the room-type
            // controller, 6032 and 10000 show a dialog with the server message, and 10001 treats
            // the message as a URL to open. Any unlisted code toasts only when
            // AuditPunishUtil.liveRoomOpen returns false. Every error is logged and the button is
            // re-enabled.
            onError {
                if (it is ServerException) {
                    when (it.code) {
                        1007 -> {
                            Toasty.showShort(R.string.live_push_title_upload_error)
                        }
                        6169, 6119, 6120 -> {
                            switchCreateRoomTypeController.onCreateRoomError(it)
                        }
                        6032, 10000 -> {
                            context?.let { context ->
                                showTipDialog?.dismiss()
                                showTipDialog = DorbetiaDialog.Builder(
                                    context = context,
                                    title = "",
                                    content = it.msg,
                                    positiveText = getString(R.string.live_base_ok),
                                    negativeText = getString(R.string.live_cancel)
                                )
                                    .build()
                                showTipDialog?.show()
                            }
                        }
                        10001 -> {
                            WebHelper.openWebActivity(context, it.msg)
                        }
                        2025 -> {
                            FilmManager.showProhibitMinorsLivingDialog(requireContext())
                        }
                        else -> {
                            if (!AuditPunishUtil.liveRoomOpen(it)) {
                                Toasty.showLong(it.message)
                            }
                        }
                    }
                    SaLog.e(
                        "createRoomError",
                        tag = "LivePushFragment",
                        msg = "code=${it.code}, msg=${it.msg}"
                    )
                } else {
                    Toasty.showLong(it.message)
                    SaLog.e(
                        "createRoomError",
                        tag = "LivePushFragment",
                        msg = it.message.toString()
                    )
                }
                pushLayoutBinding.openLive.isEnabled = true
            }
        }
        livePushViewModel.liveRoomTitleCoverData.observe(
            viewLifecycleOwner,
            DefaultObserver { rspMsg ->
                cacheRoomStatus(rspMsg)
            })

        livePushViewModel.liveRoomTitleCoverData.errorLiveData.observe(
            viewLifecycleOwner,
            DefaultObserver {
                pushHolderController.onLiveRoomTitleCoverError(it)
            })

        // An empty result list is ignored; otherwise the first file's URL becomes the cover and is
        // sent to the server, and the image is refreshed only after modifyCoverLiveData reports
        // back.
        qiniuViewModel.uploadLiveData.observe(viewLifecycleOwner, DefaultObserver {
            if (it.isNotEmpty()) {
                cover = it[0].result
                livePushViewModel.modifyCover(cover)
            }
        })

        // Redraws the cover with 4dp corners and a placeholder once the server accepts the change,
        // using the cover field that the upload observer set.
        livePushViewModel.modifyCoverLiveData.observe(
            viewLifecycleOwner,
            DefaultObserver {
                if (cover.isNotBlank()) {
                    pushLayoutBinding.tvChooseCover.setText(R.string.live2_push_change_room_cover)
                }
                ImageUtils.loadImage(
                    pushLayoutBinding.liveCover, cover,
                    arrayListOf(CenterCrop(), RoundedCorners(4f.dp)),
                    R.drawable.load_img_placeholder
                )
            })

        // The adapter is attached only if it is not already set, and carousel runs on every
        // update. With items present, the start index is one below a multiple of the list size
        // near the middle of count. For count 1000 and 3 items: 1000/2/3 = 166, (166+1)*3-1 = 500.
        liveViewModel.homeGameBannerLiveData.observe(viewLifecycleOwner, DefaultObserver {
            homeGameList.clear()
            homeGameList.addAll(it)
            if (pushLayoutBinding.vpHomeGameBanner.adapter != homeGameBannerAdapter) {
                pushLayoutBinding.vpHomeGameBanner.adapter = homeGameBannerAdapter
            }
            homeGameBannerAdapter.carousel()
            if (it.isNotEmpty()) {
                pushLayoutBinding.vpHomeGameBanner.currentItem =
                    (homeGameBannerAdapter.count / 2 / it.size + 1) * it.size - 1
            }
        })

        // The dialog appears only when starHuntInfo is present, and only once until
        // initStarHuntInfo clears the flag.
        starHuntViewModel.infoLiveData.observe(viewLifecycleOwner, DefaultObserver {
            it.starHuntInfo?.run {
                if (!isShowStarHuntInfoDialog) {
                    isShowStarHuntInfoDialog = true
                    StarHuntInfoDialog.show(childFragmentManager, this)
                }
            }
        })

        // Success with callType 4 starts rookie matching; any other success starts normal
        // matching. A ban counts only while banEndTime, in seconds, times 1000 is later than now,
        // e.g. 500 s becomes 500000 ms, and that value is stored as the match limit.
        callViewModel.matchStreamerLiveData.observe(viewLifecycleOwner, DefaultObserver {
            if (it.result == MatchResultEnum.SUCCESS.result) {
                if (it.callType == 4) {
                    matchingRookieStart()
                } else {
                    matchingStart()
                }
            } else {
                if ((it.result == MatchResultEnum.FUNCTION_IN_BAN.result) && (it.banEndTime * 1000L > TimestampUtils.getTimestamp())) {
                    Toasty.showShort(R.string.live_random_match_interrupt_penalty)
                    updateRandomMatchLimit(it.banEndTime * 1000L)
                } else {
                    if (it.result == MatchResultEnum.OUT_OF_SEASON.result) {
                        Toasty.showShort(R.string.live_random_match_unavailable_time)
                    } else if (it.result == MatchResultEnum.DUPLICATION_OPERATION.result) {
                        Toasty.showShort(R.string.live_starting_random_match)
                    } else {
                        Toasty.showShort(R.string.live_random_match_unavailable_time)
                    }
                }
            }
        })

        callViewModel.matchStreamerLiveData
            .errorLiveData
            .observe(viewLifecycleOwner, DefaultObserver {
                Toasty.showShort(R.string.live_random_match_start_failed)
            })

        // A successful cancel resets the matching view; matchCallStatus itself was already set to
        // NONE by cancelMatchingCall.
        callViewModel.cancelMatchStreamerLiveData.observe(viewLifecycleOwner, DefaultObserver {
            matchingCallView.callCancel()
        })

        callViewModel.cancelMatchStreamerLiveData
            .errorLiveData
            .observe(viewLifecycleOwner, DefaultObserver {
                Toasty.showShort(R.string.live_random_call_cancel_failed)
            })

        // 查询是否是聚合新人
        livePushViewModel.rookieSupportLiveData.observe(
            viewLifecycleOwner, DefaultObserver {
                isRookieSupport = it.rookie
            }
        )
        // Takes the first upload token's URL and submits it with the recordId that travelled
        // alongside the bitmap.
        qiniuViewModel.uploadActivityMapPk.observe(viewLifecycleOwner) {
            val uploadTokens = it.first.first()
            val recordId = it.second
            liveViewModel.submitPkScreenShot(recordId, uploadTokens.result)
            L.i("live_push", "activity_map_pk_screen_shot") {
                "上传截图成功 -->url=${uploadTokens.result} , recordId = $recordId"
            }
        }
        qiniuViewModel.uploadActivityMapPk.errorLiveData.observe(viewLifecycleOwner) {
            L.e("live_push", "activity_map_pk_screen_shot") {
                "上传截图失败 $it"
            }
        }
        // Passes the PK expiry time to LivePkModule only when the result is non-null and the
        // module exists.
        callViewModel.pkResultLiveData.observe(viewLifecycleOwner, DefaultObserver {
            if (it != null) {
                val linkModule = getRoomModuleOfType(LivePkModule::class.java)
                linkModule?.launchPkSuccess(it.first.expire_at)
            }
        })
        // Debug overlay of the AV config. The bitrate is shown in K by integer division by 1000,
        // e.g. 1500000 shows as 1500K.
        if (DevConstants.getDEBUG()) {
            LivePushBaseHook.onAVConfigLiveData.observe(viewLifecycleOwner, DefaultObserver { push ->
                pushLayoutBinding.tvDefinitionFlag.isVisible = true
                pushLayoutBinding.tvDefinitionBitrate.isVisible = true
                pushLayoutBinding.tvDefinitionFlag.text =
                        "cw${push.captureWidth} x ch${push.captureHeight}\n" +
                        "ew${push.encodeWidth} x eh${push.encodeHeight}"
                pushLayoutBinding.tvDefinitionBitrate.text = "预设码率: ${push.bitrate / 1000}K\n" +
                        "预设帧率: ${push.fps}"
            })
        }
    }

    /**
     * While the font size view is open, back restores the pre-live layout and the close button and
     * consumes the press; otherwise the base handler decides.
     */
    override fun onBackPressed(): Boolean {
        if (pushLayoutBinding.fontSizeSettingView.isVisible) {
            pushLayoutBinding.preLiveLayout.toVisible()
            binding.layoutClose.toVisible()
            pushLayoutBinding.fontSizeSettingView.toGone()
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Normal matching uses type 3 and rookie matching uses type 4. getStreamerCalledType and
     * showCallAcceptDialog later read this value back while a match state is active.
     */
    private fun matchingStart() {
        streamerCalledType = 3
        matchCallStatus = STATUS_MATCHING
        matchingCallView.showMatching()
    }

    private fun matchingRookieStart() {
        streamerCalledType = 4
        matchCallStatus = STATUS_MATCHING
        matchingCallView.showMatching()
    }

    /**
     * Returns false only when no LivePlayDialog is found under its tag. A dialog that is found but
     * not added still returns true, even though the operation is skipped.
     */
    private fun livePlayDialogOperation(oper: LivePlayDialog.() -> Unit): Boolean {
        val dialog =
            childFragmentManager.findFragmentByTag("LivePlayDialog") as? LivePlayDialog
                ?: return false
        if (dialog.isAdded) {
            oper.invoke(dialog)
        }
        return true
    }

    /**
     * Checks run in order: title, then cover, then category, each with its own toast and tracking
     * reason. In chat-room mode with no layout yet, a layout is picked and createRoom runs again.
     * Otherwise the room status is queried, and an online room is not created again.
     */
    private fun createRoom() {
        if (pushLayoutBinding.etRoomTitle.text.toString().isBlank()) {
            Toasty.showShort(R.string.live2_push_set_room_title)
            PushSaUtils.trackGoLiveBtnClick(mode, "未设置标题")
        } else if (cover.isBlank()) {
            Toasty.showShort(R.string.live_push_set_cover)
            PushSaUtils.trackGoLiveBtnClick(mode, "未设置封面")
        } else if (pushLayoutBinding.tvClassify.text.toString()
                .trim() == getString(R.string.live_push_select_classify)
        ) {
            Toasty.showShort(R.string.live_push_set_classify)
            PushSaUtils.trackGoLiveBtnClick(mode, "未选择分类")
        } else {
            val layout = switchCreateRoomTypeController.chatRoomLayout
            // 特殊处理 聊天室
            if (mode == PushMode.ChatRoom && layout == null) {
                selectLayout {
                    switchCreateRoomTypeController.setChatRoomLayout(it)
                    createRoom()
                }
                return
            }
            SaLog.d("createRoom", "queryRoomStatus", tag = "LivePushFragment")
            // The loading UI is cancelled on both result branches. The open-live button is
            // re-enabled for an online room or a query error, and by the createLiveData observer
            // after a create attempt.
            livePushUiDelegate.show()
            viewLifecycleOwner.lifecycleScope.launch {
                when (val result = livePushViewModel.queryRoomStatus()) {
                    is ZpResult.Success -> {
                        val rspMsg: LiveRoomTitleCoverRspMsg = result.data
                        if (rspMsg.status == RoomStatusEnum.Online) { // 已经在线 不用走创建房间接口
                            pushLayoutBinding.openLive.isEnabled = true
                            Toasty.showShort(R.string.live_push_is_online)
                            PushSaUtils.trackGoLiveBtnClick(mode, "重复开播")
                            SaLog.e(
                                "createRoom",
                                "queryRoomStatus-but ONLINE",
                                "mRoomStatus == RoomStatusEnum.Online",
                                "LivePushFragment"
                            )
                        } else {
                            realCreateRoom()
                        }
                        livePushUiDelegate.cancel()
                    }
                    is ZpResult.Error -> {
                        Toasty.showShort(R.string.network_error)
                        PushSaUtils.trackGoLiveBtnClick(mode, "查询开播状态失败")
                        pushLayoutBinding.openLive.isEnabled = true
                        livePushUiDelegate.cancel()
                        SaLog.e(
                            "createRoom",
                            "queryRoomStatus-error",
                            result.exception.message.toString(),
                            "LivePushFragment"
                        )
                    }
                }
            }
            pushLayoutBinding.openLive.isEnabled = false
        }
    }

    /**
     * The dialog reports through the layout_result_key fragment result. A missing id or an id
     * matching no LiveRoomVoiceLayoutEnum entry falls back to LAYOUT_1.
     */
    private fun selectLayout(callback: (LiveRoomVoiceLayoutEnum) -> Unit) {
        val dialog = ChatRoomLayoutSelectDialog.create(beforeCreateRoomStreamLevel)
        dialog.showAllowingStateLoss(childFragmentManager, "layout_dialog")
        dialog.setFragmentResultListener("layout_result_key") { _, bundle ->
            val id = bundle.getInt("layout_id_key", LiveRoomVoiceLayoutEnum.LAYOUT_1.value)
            callback.invoke(LiveRoomVoiceLayoutEnum.entries.firstOrNull {
                it.value == id
            } ?: LiveRoomVoiceLayoutEnum.LAYOUT_1)
        }
    }

    /**
     * closeByUser is cleared so updateRoomStatusView and singleVideoCall act for the new room. A
     * blank title field falls back to the last known title, or to an empty string.
     */
    private fun realCreateRoom() {
        closeByUser = false
        // A blank title field falls back to the title last set, and to "" when that is blank too.
        val roomTitle: String =
            pushLayoutBinding.etRoomTitle.editableText?.toString()?.trim().run {
                if (this.isNullOrBlank()) {
                    if (title.isNotBlank()) {
                        title
                    } else ""
                } else this
            }
        PushSaUtils.realCreateRoom("LivePushFragment")
        val layout = switchCreateRoomTypeController.chatRoomLayout
        livePushViewModel.create(roomTitle, cover, mode, layout, roomArgs.roomHash)
    }

    /**
     * A failed RTC join clears the room and shows a toast; success needs nothing beyond the base
     * handling.
     */
    override fun onJoinRtcRoomResult(success: Boolean) {
        super.onJoinRtcRoomResult(success)
        if (!success) {
            clearRoom()
            Toasty.showShort("登录房间失败")
        }
    }

    /**
     * Shows the pre-live layout again. Only the create path fetches title and cover, which reach
     * cacheRoomStatus through the liveRoomTitleCoverData observer; onClearRoom calls this with
     * false.
     */
    override fun beforeCreateOrJoin(isCreate: Boolean) {
        super.beforeCreateOrJoin(isCreate)
        headerController.beforeCreateOrJoin(isCreate)
        pushLayoutBinding.preLiveLayout.visibility = View.VISIBLE
        if (isCreate) {
            livePushViewModel.getRoomTitleCover()
        }
    }

    private fun showSingleVideo() {
        rvRoomPathHeight("showSingleVideo")
    }

    /**
     * The first server category replaces curCategoryItem only when the list is non-empty. A
     * category kept from before is still shown, and any shown category hides the tip and marks
     * first use as done.
     */
    private fun cacheRoomStatus(rspMsg: LiveRoomTitleCoverRspMsg) {
        L.d(TAG) { "cacheRoomStatus: $rspMsg" }
        setTileAndCover(rspMsg.title, rspMsg.cover, rspMsg.offlineCover)
        // 设置默认分类
        if (rspMsg.categories.isNotEmpty()) {
            curCategoryItem = rspMsg.categories.first()
        }
        curCategoryItem?.let {
            pushLayoutBinding.tvClassify.text = it.name
            pushLayoutBinding.ivClassify.isVisible = true
            pushLayoutBinding.ivClassify.loadImage(
                QiniuUtils.getVersionUrl(
                    it.getClassifyIcon(),
                    QiniuUtils.WIDTH_100
                )
            )
            pushLayoutBinding.blClassifyTip.isVisible = false
            SPUtils.getInstance().put(KEY_FIRST_CLASSIFY, false)
        }
        title = rspMsg.title
        // A null streamerLevel leaves the field null; otherwise each level field is copied into a
        // StreamerLevelItem for the layout dialog.
        beforeCreateRoomStreamLevel = rspMsg.streamerLevel?.run {
            StreamerLevelItem().also { item ->
                item.level = level
                item.exp = exp
                item.reqExp = requiredExp
                item.totalExp = totalExp
                item.icon = icon
                item.background = background
                item.name = name
                item.desc = desc
            }
        }
        pushSettingController.cacheRoomStatus(rspMsg)
        pushHolderController.cacheRoomStatus(rspMsg)
        // Restores the last voice layout, which lets createRoom skip the layout dialog in
        // chat-room mode whenever that value is not null.
        switchCreateRoomTypeController.setChatRoomLayout(rspMsg.lastVoiceLayout)
    }

    /**
     * Applies the create response. roomId falls to 0 without a room, while pushRoomIDStr keeps its
     * old value. PK settings come from the extra JSON when present. Controllers, timers, adapters
     * and the AccountDAO are switched to the new room, then a RoomDetail with role 2 and status 1
     * is stored and joined.
     */
    private fun onCreateRoom(rsp: CreateRoom) {
        LivePushFragmentSaLogger.saLog(rsp)
        val preRoomId = roomId
        roomId = rsp.room?.id ?: 0
        myId = rsp.myId
        pushRoomIDStr = rsp.room?.id ?: pushRoomIDStr
        if (!TextUtils.isEmpty(rsp.extra)) {
            val extra = getGson().fromJson(rsp.extra, CreateRoom.Extra::class.java)
            PkSettingDao.setPkTimeSetting(extra.pkBean?.pkSetting)
        }
        roomControllers.forEach {
            if (it is ICameraPushController) {
                it.onCreateRoom(rsp, mode)
            }
        }
        startIncomeTimer()
        pushLayoutBinding.vpHomeGameBanner.isVisible = false
        resetScreen()
        homeGameBannerAdapter.stop()
        accountDAO = AccountDAO.getInstance(roomId)
        initAdapterData()
        val detail = RoomDetail().apply {
            this.msgUrl = rsp.msgUrl
            this.myId = rsp.myId
            this.myRole = 2
            this.tips = rsp.tips
            // KTV mode publishes to the KTV streamer URL and every other mode to the normal push
            // URL; startPublishStream later reads this through roomDetail.
            this.pushUrl = if (mode == PushMode.KTV) {
                rsp.ktvStreamerPushUrl
            } else rsp.pushUrl
            this.room = rsp.room!!
            this.room.status = 1
            this.duration = rsp.duration
            this.rtcInfo = rsp.rtcInfo
            this.isAudioKtv = rsp.isAudioKtv
            this.isChatRoom = mode == PushMode.ChatRoom
            this.ktvStreamId = rsp.ktvStreamId
        }

        LiveDAO.getInstance().put(detail)
        onJoinRoom(detail, "cameraPush-onCreateRoom")
        setStreamerRole()
        redpacketViewModel.queryRedpacketAtRoom(detail.room.id)
        liveViewModel.banner(3, true)
        liveViewModel.amIManager(roomId)
        pkBundleModel.fetchBundles()
        if (DevConstants.isMaiJingxing()) {
            post {
                collapseTools()
            }
        }
        // Room-status observation starts again only when the room id changed, while
        // streamer-status observation and the state request run on every create.
        if (preRoomId != roomId) {
            observeRoomStatus()
        }
        observeRoomStreamerStatus()
        roomStatusDAO.requestRoomState()
        // Reloads this room's random-match limit from MMKV, defaulting to 0, which means no limit.
        limitTimestamp = MMKVUtils.getInstance().getLong("random_match_limit_${roomId}", 0L)
        setBanArGift(rsp.isBanAr)
        AppsFlyerHelper.onBroadcast()
    }

    private fun checkCanBindStarHunt() {
        // Shows the invite-code entry only when binding is allowed and some time is left.
        starHuntViewModel.isCanBindStarHunt { result ->
            if (result.isCanBind && result.leftSeconds > 0) {
                initStarHuntInfo()
            }
        }
    }

    /**
     * The first clipboard item is parsed as an Int. Any parse failure is caught, logged and
     * treated as 0. The invite entry is shown regardless, but only a code of at least 1000000 is
     * looked up, e.g. 1234567 queries and 12345 does not.
     */
    private fun initStarHuntInfo() {
        val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val inviteCode: Int = try {
            cmb?.primaryClip?.run {
                if (itemCount > 0) {
                    getItemAt(0)?.text?.toString()?.toInt() ?: 0
                } else 0
            } ?: 0
        } catch (e: Throwable) {
            e.printStackTrace()
            saException(method = "initStarHuntInfo", e = e)
            0
        }
        pushLayoutBinding.llWriteInviteCode.isVisible = true
        if (inviteCode >= 1000000) {
            isShowStarHuntInfoDialog = false
            starHuntViewModel.getStarHuntInfo(inviteCode)
        }
    }

    /**
     * Only status 2 matters, and the offline tip is skipped once a LiveEndFragment is already in
     * the activity.
     */
    override fun onHandleRealTimeStatus(status: RealTimeStatus, from: String) {
        super.onHandleRealTimeStatus(status, from)
        val activity = activity ?: return
        if (status.status != 2) return
        if (activity.supportFragmentManager.fragments.any {
                it is LiveEndFragment
            }
        ) return
        showOfflineTipDialog(from)
    }

    /**
     * While publishing, the close-room confirmation takes over and closeByUser is left unchanged.
     * During room creation the anchor quit request is sent and the room cleared whatever the
     * result. A room that exists but is neither publishing nor creating is cleared before the base
     * close runs.
     */
    override fun onClose() {
        if (roomId != 0) {
            if (isPublishStart) {
                preEnsureCloseRoom()
                return
            } else {
                if (roomStatusCompact.isCreatingRoom) {
                    locationHelper.reqLocationIfPermissionAllow()
                    quitRoomViewModel.quitRoomAnchor(roomId)
                    clearRoom() // 不管接口成功与否停止推流
                } else {
                    // 不需要调用quitRoom
                    clearRoom()
                    super.onClose()
                }
            }
        } else {
            super.onClose()
        }
        closeByUser = true
    }

    /**
     * Withdraws any random-match state: a pending match is cancelled and a matched call withdrawn.
     * BEMATCH and NONE need nothing here.
     */
    override fun onCloseRoom() {
        super.onCloseRoom()
        L.d(TAG, "onCloseRoom: roomId=$roomId")
        locationHelper.reqLocationIfPermissionAllow()
        when (matchCallStatus) {
            STATUS_MATCHING -> {
                callViewModel.cancelMatchCall()
            }
            STATUS_MATCHED -> {
                callViewModel.cancelCall(false)
            }
        }
    }

    /**
     * Resets the fragment to its pre-live state: the countdown stops, publishing stops, the banner
     * carousel resumes, official, PK rank and match state are cleared, and the common setting is
     * fetched again.
     */
    override fun onClearRoom(roomId: Int) {
        super.onClearRoom(roomId)
        L.d(TAG, "onClearRoom: roomId=$roomId, this.roomId=${this.roomId}")
        pushRoomIDStr = 0
        startTimer.cancel()
        beforeCreateOrJoin(false)
        if (view != null) {
            pushLayoutBinding.openLive.isEnabled = true
        }
        if (pushLayoutBinding.fontSizeSettingView.isVisible) {
            pushLayoutBinding.fontSizeSettingView.toGone()
            binding.layoutClose.toVisible()
        }
        isPublishStart = false

        stopPush()
        showSingleVideo()
        pushLayoutBinding.vpHomeGameBanner.isVisible = true
        homeGameBannerAdapter.carousel()
        streamerCalledType = 0
        streamerOfficialController.onClearRoom()
        PkRankPendantView.clear()
        matchingCallView.callCancel()
        matchCallStatus = STATUS_NONE
        streamerCalledType = 0
        moreSettingViewmodel.fetchCommonSetting()
    }

    /**
     * Stops RTC publishing and the video monitor, re-enables the open-live button and marks the
     * cached push status as STOP_PUSH.
     */
    private fun stopPush() {
        Log.d(TAG, "stopPush")
        LiveRoomRtcManager.stopPublishingStream()
        publishVideoMonitor?.stop()
        pushLayoutBinding.openLive.isEnabled = true
        isPublishStart = false
        PushStatusCache.setPushStatus(PushStatusEnum.STOP_PUSH)
    }

    override fun clearArGift() {
        FaceUnityDataManager.removePkOrAREffect()
    }

    /**
     * After a user close only showSingleVideo runs. Otherwise the live UI appears, the countdown
     * starts, and the header, duration, official list and living flag are updated.
     */
    override fun singleVideoCall(roomDetail: RoomDetail) {
        if (!closeByUser) {
            showLiveUi()
            startCountDown()
            pushRoomIDStr = roomDetail.room.id
            headerController.singleVideoCall(roomDetail)
            setBroadcastDuration(roomDetail.duration)
            beginLivingTimestamp = TimestampUtils.getTimestamp()
            officialController.updateShowListInfo(OfficialChannelManager.showListInfoLiveData.value)
            LiveDetailFragment.setLiving(true)
        }
        showSingleVideo()
    }

    private fun showLiveUi() {
        pushLayoutBinding.preLiveLayout.visibility = View.GONE
    }

    /**
     * Runs for 5000 ms with 500 ms ticks, about ten onTick calls for the settings countdown UI.
     * onFinish starts publishing and the broadcast timer; onClearRoom and onDestroyView cancel it.
     */
    private var startTimer: CountDownTimer = object : CountDownTimer(5000L, 500L) {
        override fun onFinish() {
            pushSettingController.onCountdownFinish()
            startPublishStream()
            startBroadcastTimer(roomDetail.duration)
        }

        override fun onTick(millisUntilFinished: Long) {
            pushSettingController.onTick(millisUntilFinished)
        }
    }

    /**
     * PRE_PUSH is set here, and while it holds, showRoomSkinDialog and showConnectMicPanel refuse
     * with a too-fast toast.
     */
    private fun startCountDown() {
        startTimer.start()
        pushSettingController.startCountDown()
        PushStatusCache.setPushStatus(PushStatusEnum.PRE_PUSH)
    }

    /**
     * Once the streamer closed the room, status view updates are dropped; otherwise the tag is
     * extended before being passed to the base.
     */
    override fun updateRoomStatusView(
        isMain: Boolean,
        tag: String
    ) {
        if (closeByUser) {
            return
        }
        super.updateRoomStatusView(isMain, tag + " - updateRoomStatusView")
    }

    override fun showGiftAnimation(giftMsg: GiftMsg){
        if (isBeautyFaceEditMode) return
        super.showGiftAnimation(giftMsg)
    }

    override fun showNobleMountSvga(svga: String) {
        if (isBeautyFaceEditMode) return
        super.showNobleMountSvga(svga)
    }

    /**
     * The only place pushLayoutBinding is assigned; the inflated root becomes the main player
     * view.
     */
    override fun getMainPlayerView(parent: ViewGroup): View {
        return LivePushLayoutBinding.inflate(layoutInflater, parent, false)
            .also {
                pushLayoutBinding = it
            }.root
    }

    /**
     * Returns when the fragment has no context or view; a null id shows nothing.
     */
    private fun openUserCardDialog(id: String?) {
        if (context == null || view == null) {
            return
        }
        if (id != null) {
            UserCardDialog(
                context = requireContext(),
                accountId = id,
                roomDetail = roomDetail,
                isManager = isManager(),
                source = "audience_list"
            ).show()
        }
    }

    override fun getRandomCallView(parent: ViewGroup): View {
        return matchingCallView
    }

    /**
     * For a random call, NONE shows the be-match view with type 3 for a callee only, and MATCHING
     * shows the matched view with type 4 or 3; other states are ignored. For a non-random call,
     * matching is cancelled and the accept dialog is shown with type 1.
     */
    override fun showCallAcceptDialog(callApply: CallApply, isCaller: Boolean) {
        isMatchCaller = isCaller
        if (callApply.isRandomCall()) {
            when (matchCallStatus) {
                STATUS_NONE -> {
                    if (!isMatchCaller) {
                        matchingCallView.showBeMatch(callApply, 3)
                        matchCallStatus = STATUS_BEMATCH
                    }
                }
                STATUS_MATCHING -> {
                    val type =
                        if (streamerCalledType == 4) streamerCalledType else 3
                    matchingCallView.showMatched(callApply, type, isMatchCaller)
                    matchCallStatus = STATUS_MATCHED
                }
            }
        } else {
            if (matchCallStatus == STATUS_MATCHING) {
                callViewModel.cancelMatchCall()
            }
            showCallAcceptDialogReal(callApply, 1)
            matchCallStatus = STATUS_NONE
        }
    }

    override fun showPKInviteDialog(pkInvite: LiveCallPkInvite) {
        super.showPKInviteDialog(pkInvite)
        // The invite is shown only when the inviting room is one of the current call seats;
        // otherwise no dialog appears.
        val callItem = RoomStatusDAO.getInstance(roomId).liveCallStateFlow.value.seats.firstOrNull {
            it.roomId == pkInvite.pkAskRoom
        } ?: return

        val dialog = PkAcceptDialog.create(
            pkInvite.ttl,
            callItem.icon,
            callItem.nickname,
            pkInvite.callMode,
            pkInvite.duration,
            callItem.headdress,
            callItem.headdressExpireAt
        )
        dialog.addOnDismissListener {
            pkAcceptDialog = null
        }
        dialog.showAllowingStateLoss(childFragmentManager, "PkAcceptDialog")
        pkAcceptDialog = dialog
    }

    override fun onPkRefuse(pkRefuse: LiveCallPkRefuse) {
        super.onPkRefuse(pkRefuse)
        pkAcceptDialog?.run {
            dismissAllowingStateLoss()
            pkAcceptDialog = null
        }
    }

    /**
     * A link start ends any random-match UI and marks the call type as s2s for LivePlayDialog.
     */
    override fun websocketLiveLinkStart(call: CallMsg) {
        super.websocketLiveLinkStart(call)
        matchingCallView.callCancel()
        matchCallStatus = STATUS_NONE
        streamerCalledType = 1 // 0 单人 1 s2s 2u2 3u2连麦 4新人跟新人的连麦
        livePlayDialogOperation { refreshCallType(streamerCalledType) }
    }

    override fun websocketLiveLinkEnd(call: CallMsg) {
        // Read before the super call runs, so the FINISHED toast check uses the call mode as it
        // was before base handling.
        val callMode = RoomStatusAny.of(roomDetail.room.id).roomStatusCompact.liveCallState.modeEnum
        super.websocketLiveLinkEnd(call)
        matchingCallView.callCancel()
        // When the call came from matching, matching restarts automatically, using the rookie
        // request for type 4 and the normal one otherwise.
        if (matchCallStatus == STATUS_MATCHING || matchCallStatus == STATUS_MATCHED) {
            if (streamerCalledType == 4) {
                callViewModel.matchBetweenRookieStreamer()
            } else {
                callViewModel.matchBetweenStreamer()
            }
        }

        // CANCELED, FINISHED and TIMEOUT from others drop the call's dialog. REFUSED picks its
        // toast by whether a match was active. The match state and call type are then reset to
        // idle.
        when (call.status) {
            CallStatusEnum.CANCELED.status -> {
                dialogListUseCase.removeDialog(call.callId)
                if (matchCallStatus == STATUS_BEMATCH) {
                    Toasty.showShort(R.string.live_push_match_call_btmatch_cancel)
                }
            }
            CallStatusEnum.REFUSED.status -> {
                if (matchCallStatus == STATUS_NONE) {
                    Toasty.showShort(R.string.live_push_call_refuse)
                } else {
                    Toasty.showShort(R.string.live_connect_mic_refused_tip)
                }

            }
            CallStatusEnum.TIMEOUT.status -> {
                if (call.callByMe) {
                    Toasty.showShort(R.string.live_push_call_by_me_timeout)
                } else {
                    Toasty.showShort(R.string.live_push_call_by_others_timeout)
                    dialogListUseCase.removeDialog(call.callId)
                }
            }
            CallStatusEnum.FINISHED.status -> {
                if (callMode == LiveCallModeEnum.MODE_TWO) {
                    Toasty.showShort(R.string.live_push_call_finish)
                }
                dialogListUseCase.removeDialog(call.callId)
            }
        }
        matchCallStatus = STATUS_NONE
        streamerCalledType = 0
        livePlayDialogOperation { refreshCallType(streamerCalledType) }
    }

    override fun onFansClubShow() {
        super.onFansClubShow()
        showFansClubDialog()
    }

    override fun playVideo(
        lastRoomDetail: RoomDetail,
        currentRoomDetail: RoomDetail,
        from: String
    ) {
        // After base playback handling, the new room detail is passed to RenderManager.
        super.playVideo(lastRoomDetail, currentRoomDetail, from)
        RenderManager.sendRoomDetail(currentRoomDetail)
    }

    /**
     * Ignored unless the PK rank property is true. The limit is then kept in memory, pushed to any
     * LivePlayDialog, and persisted per room.
     */
    override fun updateRandomMatchLimit(timestamp: Long) {
        if (!(SysProperties.openPkRankProperty.get() as Boolean)) {
            return
        }
        this.limitTimestamp = timestamp
        livePlayDialogOperation { updateLimitTimestamp(timestamp) }
        MMKVUtils.getInstance().put("random_match_limit_${roomId}", timestamp)
    }

    override fun updateRandomMatchInfo(info: RandomMatchInfo) {
        // Stored even when no LivePlayDialog is open, so showLivePlayDialog can apply it later.
        pkRankInfo = PkRankInfo().also {
            it.randomMatchStartTime = info.matchStartTime
            it.randomMatchEndTime = info.matchEndTime
        }
        livePlayDialogOperation { updatePkRankInfo(pkRankInfo!!) }
    }

    /**
     * Returns true only when the bundle is downloaded and pkBundleDao also has its entity. A
     * bundle that is not downloaded triggers a fetch and returns false.
     */
    override fun effectArGift(id: Int): Boolean {
        val propBean = FaceBundleDownloadUtils.getAchieveBundlePropBean(id)
        if (propBean == null) {
            pkBundleModel.fetchBundles()
            return false
        } else {
            pkBundleDao.getBundleEntity(id)?.let {
                FaceUnityDataManager.selectPkOrAREffect(propBean)
                L.i(TAG, "ArGift") { "executeArGift id:$id" }
                return true
            }
        }
        return false
    }

    /**
     * Ignored after a user close or before publishing starts. Status 0 shows the ban dialog with
     * the server message when it has one, 2 shows the offline tip with the message or a default
     * text, and any other value does nothing.
     */
    override fun onRoomStatusChanged(status: Int, msg: String) {
        if (closeByUser || !isPublishStart) return
        when (status) {
            0 -> {
                if (TextUtils.isEmpty(msg)) {
                    showOfflineTipDialog("收到socket通知被禁播", null, true)
                } else {
                    showOfflineTipDialog("收到socket通知被禁播", msg, true)
                }
            }
            2 -> {
                showOfflineTipDialog(
                    "收到socket通知主播下线",
                    msg.ifEmpty { getString(R.string.live_push_offline_tip) })
            }
        }
    }

    /**
     * Does nothing during a party. ttl is converted from seconds to ms, e.g. 15 becomes 15000. The
     * type is the call tip for random calls and otherwise the mode number as text, e.g. MODE_THREE
     * gives "3".
     */
    fun showCallAcceptDialogReal(callApply: CallApply, callType: Int) {
        if (roomStatus.liveRoomParty.isPartying) {
            L.i(TAG) { "showCallAcceptDialogReal, isPartying" }
            return
        }

        val isRandom = callApply.isRandomCall()
        val title = getString(
            if (isRandom) {
                R.string.live_random_call_title
            } else {
                R.string.live_link_invite_title
            }
        )
        val ttl = callApply.ttl * 1000
        val icon = callApply.room.streamer.icon
        val headdress = callApply.room.streamer.headdress
        val headdressExpireAt = callApply.room.streamer.headdressExpireAt
        val callId = callApply.callId
        val name = callApply.room.streamer.nickname
        val type = if (isRandom) {
            callApply.callTip
        } else {
            when (callApply.callMode) {
                LiveCallModeEnum.MODE_TWO -> 2
                LiveCallModeEnum.MODE_THREE -> 3
                LiveCallModeEnum.MODE_FOUR -> 4
            }.toString()
        }
        val dialog = CallAcceptDialog.create(
            ttl, icon, callId, name,
            isRandom, title, type, null, false,
            headdress, headdressExpireAt
        )
        // Accepting checks the party state again, accepts this call and records its type, with
        // types 3 and 4 entering BEMATCH. Every other pending dialog's call is then turned down,
        // and this dialog is removed.
        dialog.setOnAcceptCallback { callId ->
            if (roomStatus.liveRoomParty.isPartying) {
                debugToast("聚会中，不能接受连麦邀请")
                dialogListUseCase.removeDialog(callId)
                return@setOnAcceptCallback
            }
            callViewModel.acceptCall(callId, false, ".flv")
            streamerCalledType = callType
            if (callType == 3 || callType == 4) {
                matchCallStatus = STATUS_BEMATCH
            }
            livePlayDialogOperation { refreshCallType(streamerCalledType) }

            dialogListUseCase.clear().forEach {
                if (it != callId) {
                    callViewModel.acceptCall(it, true, ".flv")
                }
            }
            dialogListUseCase.removeDialog(callId)
        }
        // Cancelling turns the call down, removes its dialog and sets matching back to idle.
        dialog.setOnCancelCallback { callId ->
            callViewModel.acceptCall(callId, true, ".flv")
            dialogListUseCase.removeDialog(callId)
            matchCallStatus = STATUS_NONE
        }
        dialogListUseCase.addDialog(callApply.callId, dialog)
    }

    /**
     * On a stall at a normal definition level nothing happens. At other levels the next level is
     * suggested and a low-network event raised; on recovery a NiceNetworkEvent is posted.
     */
    private val videoMonitorListener = object : RtcPublishVideoMonitor.Listener {
        override fun onStuck() {
            val level = DefinitionUtils.getLevel()
            if (level.isNormal()) return
            val nextLevel = DefinitionUtils.findNextLevel(level)
            StreamerDefinitionUtil.showBadNetworkQualityTipDialog(requireContext(), nextLevel)
            onLowNetworkEvent(LowNetworkEvent(true))
        }

        override fun onPushRecover() {
            EventBus.getDefault().post(NiceNetworkEvent())
        }
    }

    private fun startPublishStream() {
        PushSaUtils.onPreStartPublish()
        val userInfo = DataJavaModule.getUserInfo()
        // The stream id joins the room id and the user's openid, e.g. room 42 gives 42_ followed
        // by the openid. Without rtcInfo a default RtcInfo supplies uid and extra fields.
        val id = "${roomId}_${userInfo.openid}"
        val rtcInfo = roomDetail.rtcInfo ?: RtcInfo(null, null, 0, 0, 1)
        val uid = rtcInfo.uid
        if (mode == PushMode.KTV) {
            ktvController.onCountdownFinish(
                mode,
                uid,
                id,
                roomDetail.ktvStreamId,
                rtcInfo.extraUid, rtcInfo.extraToken
            )
        }

        val scene = when (mode) {
            PushMode.VIDEO -> RtcScene.Video
            PushMode.KTV -> RtcScene.Ktv
            PushMode.ChatRoom -> RtcScene.Chat
        }
        val config = RtcPublishStreamConfig(
            roomDetail.pushUrl,
            scene,
            RtcRole.Broadcaster,
        )
        LiveRoomRtcManager.startPublishingStream(RtcID(uid, id), config)
        // Only video mode is monitored, and any earlier monitor is stopped before a new one
        // starts, so one monitor runs at a time.
        if (mode == PushMode.VIDEO) {
            publishVideoMonitor?.stop()
            publishVideoMonitor = RtcPublishVideoMonitor().apply {
                startPublish()
                start(videoMonitorListener)
            }
        }

        // The mute state chosen during the countdown is applied to the new stream and reported to
        // the server.
        if (muteMicStateFlow.value == true) {
            LiveRoomRtcManager.enableRecordingSignal(false)
        }
        liveViewModel.setStreamerMic(!muteMicStateFlow.value)

        // The previous collector job is cancelled so publish events are collected once, within the
        // view lifecycle.
        publishStreamEventJob?.cancel()
        publishStreamEventJob = viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomRtcManager.publishStreamEvent.collect(PublishStreamEventCollector(this@CameraLivePushFragment))
        }
    }


    override fun onNetworkConnect() {
        super.onNetworkConnect()
    }

    override fun onNetworkDisconnect() {

    }

    /**
     * Activity results are also forwarded to the push settings controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pushSettingController.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * During a live call the link container supplies the captures. Otherwise the preview's current
     * bitmap is returned with its window position and size, which the screenshot listener uses for
     * centring and clipping.
     */
    override fun getVideoCaptures(): List<VideoCaptureData> {
        val isLinking = RoomStatusAny.of(roomId).roomStatusCompact.isLiveCall
        if (isLinking) { //处于连麦中 直接抓当前view的bitmap
            return binding.liveLinkContainer.getVideoCaptures()
        } else {
            val list = arrayListOf<VideoCaptureData>()
            val location = IntArray(2)
            previewView.getLocationInWindow(location)
            val bitmap = previewView.bitmap
            list.add(VideoCaptureData(bitmap, location[0], location[1], previewView.width, previewView.height))
            return list
        }
    }

    /**
     * Publishing, the countdown and location updates are released before the base teardown, and
     * the match state is cleared after it.
     */
    override fun onDestroyView() {
        pkDisposable?.dispose()

        stopPush()
        startTimer.cancel()
        locationHelper.release()
        super.onDestroyView()
        matchCallStatus = STATUS_NONE
    }

    /**
     * Returns 1 in a live call. While any match state is active it returns 4 for rookie matching
     * and 3 otherwise. Idle returns 0, e.g. MATCHING with type 4 gives 4 and BEMATCH with type 3
     * gives 3.
     */
    private fun getStreamerCalledType() : Int{
        if (RoomStatusAny.of(roomId).roomStatusCompact.isLiveCall) {
            return 1
        }
        if (matchCallStatus != STATUS_NONE) {
            return if (streamerCalledType == 4) {
                streamerCalledType
            } else {
                3
            }
        }
        return 0
    }

    /**
     * Refused during the PRE_PUSH countdown; the skin dialog opens only in chat-room and KTV
     * modes.
     */
    override fun showRoomSkinDialog(){
        if(PushStatusCache.getPushStatus() == PushStatusEnum.PRE_PUSH){
            Toasty.showShort(R.string.live_push_call_too_fast)
            return
        }

        if (mode == PushMode.ChatRoom ||
            mode == PushMode.KTV) {
            SkinDialog.newInstance(roomId).showAllowingStateLoss(childFragmentManager,"chatroom_skin")
        }
    }

    /**
     * Chat rooms get their settings dialog. Otherwise the call type is refreshed first, then a
     * party opens the party manager, a live call opens the s2s list with close-link shown, and
     * anything else opens LivePlayDialog. A click is tracked only on those last two paths.
     */
    override fun showConnectMicPanel() {
        if(PushStatusCache.getPushStatus() == PushStatusEnum.PRE_PUSH){
            Toasty.showShort(R.string.live_push_call_too_fast)
            return
        }

        if (mode == PushMode.ChatRoom) {
            showChatRoomSettingDialog()
            return
        }
        streamerCalledType = getStreamerCalledType()
        if (RoomStatusDAO.getInstance(roomId).liveRoomPartyLiveData.value?.isPartying() == true) {
            showPartyManagerDialog()
            return
        } else {
            val roomStatusCompact = RoomStatusAny.of(roomDetail.room.id).roomStatusCompact
            if (roomStatusCompact.isLiveCall) {
                showS2sCallListDialog(
                    callModeEnum = roomStatusCompact.liveCallState.modeEnum,
                    showCloseLink = true
                )
            } else {
                showLivePlayDialog()
            }
        }
        when (streamerCalledType) {
            0 -> {
                PartyTrackUtils.trackLineEntranceClick("single")
            }
            3, // u2连麦
            4,
            1 -> {// s2s
                PartyTrackUtils.trackLineEntranceClick("broadcaster_line")
            }
            else -> {
                PartyTrackUtils.trackLineEntranceClick("other")
            }
        }
    }

    /**
     * Opens the user card of the tapped streamer, with isManager taken from this fragment; without
     * a context nothing happens.
     */
    private val onS2sAvatarClickListener: (CallTargetItem) -> Unit = {
        context?.let { context ->
            UserCardDialog(
                context = context,
                accountId = it.id,
                roomDetail = roomDetail,
                isManager = isManager(),
                source = "主播-主播连麦",
            ).show()
        }
    }

    /**
     * Returns if an S2sCallableListDialog is already present. The dialog asks this fragment for
     * the call type each time it needs it, rather than holding a copy.
     */
    private fun showS2sCallListDialog(
        forceRefresh: Boolean = true,
        callModeEnum: LiveCallModeEnum,
        showCloseLink: Boolean
    ) {
        if (childFragmentManager.findFragmentByTag("S2sCallableListDialog") is S2sCallableListDialog) return

        S2sCallableListDialog().apply {
            setGetStreamerCalledType {
                this@CameraLivePushFragment.getStreamerCalledType()
            }
            showS2sDialog(
                this@CameraLivePushFragment.childFragmentManager,
                "S2sCallableListDialog",
                forceRefresh,
                isRookieSupport,
                callModeEnum,
                this@CameraLivePushFragment.roomId,
                showCloseLink
            )
            setOnAvatarClickListener(onS2sAvatarClickListener)
            // Close-link goes through LiveLinkModule's confirmation and dismisses the list only
            // once that confirms.
            setCloseLinkClickListener {
                getRoomModuleOfType(LiveLinkModule::class.java)?.showCloseLinkDialog {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Opened with the current call type, rookie flag, stored limit and any PK rank info; callbacks
     * feed matching starts and limit changes back into this fragment.
     */
    private fun showLivePlayDialog() {
        if (livePlayDialog?.isAdded == true) {
            return
        }
        val dialog = LivePlayDialog.create(roomId, streamerCalledType, isRookieSupport)
        dialog.setListener(object : LivePlayDialog.Listener {
            override fun onClickAnchorCall(modeEnum: LiveCallModeEnum) {
                streamerCalledType = getStreamerCalledType()
                showS2sCallListDialog(
                    callModeEnum = modeEnum,
                    showCloseLink = false
                )
                dialog.dismissAllowingStateLoss()
            }

            override fun onRandomLinkStart() {
                matchingStart()
            }

            override fun onRookieLinkStart() {
                matchingRookieStart()
            }

            // A timestamp of 0 clears the limit in memory and in MMKV; any other value is stored
            // in both.
            override fun updateLimitTime(timestamp: Long) {
                if (timestamp == 0L) {
                    removeLimitTimestamp()
                } else {
                    limitTimestamp = timestamp
                    MMKVUtils.getInstance().put("random_match_limit_${roomId}", timestamp)
                }
            }

            override fun onPartyModeStart() {
                streamerCalledType = 5
                dialog.dismissAllowingStateLoss()
            }
        })
        dialog.updateLimitTimestamp(limitTimestamp)
        pkRankInfo?.run {
            dialog.updatePkRankInfo(this)
        }
        dialog.showAllowingStateLoss(childFragmentManager, "LivePlayDialog")
        livePlayDialog = dialog
    }

    private fun showChatRoomSettingDialog() {
        val level =  roomDetail.room.streamer.streamerLevel.level
        ChatRoomSettingDialog
            .newInstance(level,roomId)
            .showAllowingStateLoss(childFragmentManager,"chatroom_setting")
    }


    /*
   主播端-连麦-点击连麦框
    */
    override fun showAnchorLinkDialog() {
        // Returns when the room has no call mode; otherwise the call type is refreshed and the
        // list opens without the close-link option.
        val modeEnum = RoomStatusAny.of(roomId).roomStatusCompact.liveCallState.modeEnum ?: return
        streamerCalledType = getStreamerCalledType()
        showS2sCallListDialog(
            callModeEnum = modeEnum,
            showCloseLink = false
        )
    }

    private fun removeLimitTimestamp() {
        limitTimestamp = 0L
        MMKVUtils.getInstance().removeKey("random_match_limit_${roomId}")
    }

    /**
     * Starting a party clears every pending call-accept dialog; a party ending changes nothing
     * here.
     */
    override fun onUpdatePartyState(isPartying: Boolean) {
        super.onUpdatePartyState(isPartying)
        if (isPartying) {
            dismissCallAcceptDialog()
        }
    }

    protected var pkBeautifyDialog: PkBeautySelectDialog? = null
    /**
     * Does nothing while a dialog is showing. Otherwise any old instance is dismissed and a new
     * one opens for the room, and a selection is applied through pkBeautify.
     */
    override fun showPkBeautifyDialog(beautifyList: List<FaceBeautifyItem>, duration: Long) {
        if (pkBeautifyDialog?.showing() == true) return
        pkBeautifyDialog?.dismiss()
        pkBeautifyDialog = PkBeautySelectDialog.newInstance(roomId)
        pkBeautifyDialog?.setSelectBeautifyListener {
            pkBeautify(it)
        }
        pkBeautifyDialog?.show(childFragmentManager, beautifyList, duration)
    }

    /**
     * Errors from clearing are caught and logged so a party start cannot crash on dialog teardown.
     */
    private fun dismissCallAcceptDialog() {
        try {
            L.d(TAG) { "dismissCallAcceptDialog, callAcceptDialogList.size=${dialogListUseCase.size()}" }
            dialogListUseCase.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("live_push", TAG) { e.message ?: "" }
        }
    }

    /**
     * EventBus handlers run on the main thread. A definition change is sent to the server first
     * and then to the settings controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDefinitionChangeEvent(event: DefinitionChangeEvent) {
        livePushViewModel.modifyPushSettings(event.level)
        pushSettingController.onDefinitionChangeEvent(event)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindStarInfoSuccessEvent(event: BindStarInfoSuccessEvent) {
        // A successful star-hunt bind hides the invite-code entry.
        pushLayoutBinding.llWriteInviteCode.isVisible = false
    }

    /**
     * Opens the search dialog with the event's call mode and close-link flag for the current room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openSearchCallableDialog(event: OpenSearchCallableEvent) {
        SearchCallableDialog().apply {
            setOnAvatarClickListener(onS2sAvatarClickListener)
            setCallModeEnum(event.callModeEnum, event.showCloseLink)
            setRoomId(this@CameraLivePushFragment.roomId)
            showAllowingStateLoss(this@CameraLivePushFragment.childFragmentManager, "SearchCallableDialog")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openS2sCallableDialog(event: OpenS2sCallableEvent) {
        // Unlike the panel paths, this opens the list without a forced refresh.
        showS2sCallListDialog(false, event.callModeEnum, event.showCloseLink)
    }

    /**
     * In debug builds, reveals the push debug button and sends its clicks to pushDebugger.
     */
    override fun debugCode() {
        super.debugCode()
        if (DevConstants.getDEBUG()) {
            binding.btnPushDebug.run {
                isVisible = true
                setOnClickListener {
                    pushDebugger.debugCode()
                }
            }
        }
    }
}
