package com.dorbetia.live.push.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.VideoCaptureData
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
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
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.link.LiveLinkModule
import com.dorbetia.live.link.pk.LivePkModule
import com.dorbetia.live.party.propertymap.LiveRoomParty
import com.dorbetia.live.party.dialog.PartyManagerDialog
import com.dorbetia.live.push.bean.RealTimeStatus
import com.dorbetia.live.push.viewmodel.LivePushViewModel
import com.dorbetia.live.push.viewmodel.PkBundleModel
import com.dorbetia.live.room.controller.CameraFloatBannerController
import com.dorbetia.live.room.controller.CameraPushHolderController
import com.dorbetia.live.room.controller.CameraPushRoomStatusController
import com.dorbetia.live.room.controller.IRoomController
import com.dorbetia.live.room.controller.PushKtvController
import com.dorbetia.live.room.controller.PushRoomChorusController
import com.dorbetia.live.room.controller.head.CameraPushLayoutHeaderController
import com.dorbetia.live.room.controller.officialRoom.CameraPushOfficialController
import com.dorbetia.live.room.controller.officialRoom.OfficialCallBack
import com.dorbetia.live.room.redpaper.RedpacketViewModel
import com.dorbetia.live.rtc.LiveRoomRtcManager
import com.dorbetia.live.status.RoomStatusAny
import com.dorbetia.live.status.RoomStatusCompact
import com.dorbetia.live.utils.definition.LowNetworkEvent
import com.dorbetia.live.viewmodel.LiveViewModel
import com.dorbetia.live.viewmodel.QuitRoomViewModel
import com.dorbetia.live.widget.room.GiftEffectsView
import com.dorbetia.resource.R
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * The streamer's side of a live room: the room is created by the streamer (not joined by id), the
 * push engine is logged into it, and the room's messages that only a streamer gets come here.
 */
abstract class AbsLivePushFragment : LiveDetailFragment() {
    /** The session's arguments: the hash that the push engine's login and logout are checked by. */
    class RoomArgs(val roomHash: String)

    override val isAnchor = true
    val roomArgs by lazy { RoomArgs(arguments?.getString(KEY_ROOM_HASH) ?: UUID.randomUUID().toString()) }
    var myId: String = ""
    /** True once the streamer closed the room; nothing starts again until a new room is created. */
    var closeByUser = false
    val muteMicStateFlow = MutableStateFlow(false)
    val roomControllers = mutableListOf<IRoomController>()
    private val roomModules = mutableListOf<Any>()

    val liveViewModel: LiveViewModel by viewModels()
    val livePushViewModel: LivePushViewModel by activityViewModels()
    val redpacketViewModel: RedpacketViewModel by viewModels()
    val quitRoomViewModel: QuitRoomViewModel by viewModels()
    val pkBundleModel = PkBundleModel()
    val livePushUiDelegate by lazy { UiDelegateImpl(requireContext()) }
    val giftEffectsView by lazy { GiftEffectsView(requireContext()) }

    val roomStatus: RoomStatusDAO get() = RoomStatusDAO.getInstance(roomId)
    val roomStatusDAO: RoomStatusDAO get() = RoomStatusDAO.getInstance(roomId)
    val roomStatusCompact: RoomStatusCompact get() = RoomStatusAny.of(roomId).roomStatusCompact

    abstract val officialController: CameraPushOfficialController
    abstract val headerController: CameraPushLayoutHeaderController
    abstract val floatBannerController: CameraFloatBannerController
    abstract val ktvController: PushKtvController
    abstract val roomStatusController: CameraPushRoomStatusController
    abstract val chorusController: PushRoomChorusController
    abstract val pushHolderController: CameraPushHolderController

    /** The end of the broadcast (ms of the server's clock), 0 when none is set. */
    var broadcastDuration = 0L
        private set
    var broadcastTimerStarted = false
        private set
    private var offlineDialog: DorbetiaDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainPlayerContainerLayout.addView(getMainPlayerView(binding.mainPlayerContainerLayout))
        getRandomCallView(binding.layoutRoomParts)?.let {
            binding.layoutRoomParts.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        roomModules += LiveLinkModule(this)
        roomModules += LivePkModule(this)
        initRoomControllers()
        roomControllers.forEach { it.onViewCreated() }
        binding.layoutClose.setOnClickListener { onClose() }
        // The streamer's link button opens the call panels instead of the viewer's mic request.
        binding.tvAudienceCall.setOnClickListener { showConnectMicPanel() }
        bind()
        observe()
        debugCode()
        beforeCreateOrJoin(true)
    }

    /** The screen goes: the preview stops and the push engine leaves the room. */
    override fun onDestroyView() {
        if (roomId != 0) LiveRoomRtcManager.leaveRoom(roomId, roomArgs.roomHash)
        LiveRoomRtcManager.stopPreview()
        super.onDestroyView()
    }

    /** The streamer's room is created, not joined: nothing is joined until then. */
    override fun join() {}

    open fun initRoomControllers() {
        roomControllers.addAll(
            listOf(officialController, headerController, floatBannerController, ktvController,
                roomStatusController, chorusController, pushHolderController)
        )
    }

    open fun bind() {}

    /** One instance, so the created room's status is not observed twice when it is joined again. */
    private val partyStateObserver = DefaultObserver<LiveRoomParty> { onUpdatePartyState(it.isPartying) }

    open fun observe() {
        roomStatusDAO.liveRoomPartyLiveData.observe(viewLifecycleOwner, partyStateObserver)
    }

    /** The go-live screen has its own debug tools (the room's are the viewer's). */
    override fun debugCode() {}

    abstract fun getMainPlayerView(parent: ViewGroup): View

    open fun getRandomCallView(parent: ViewGroup): View? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> getRoomModuleOfType(clazz: Class<T>): T? = roomModules.firstOrNull { clazz.isInstance(it) } as T?

    fun getContentView(): View = binding.root

    fun post(block: () -> Unit) = postDelayed(block, 0)

    fun isManager(): IsManager? = LiveDAO.getInstance().getIsManger(roomId)

    fun getOfficialCallBack(): OfficialCallBack = object : OfficialCallBack {
        override fun onOfficialShowChanged(showing: Boolean) {
            L.info(TAG, "official show: $showing")
        }
    }

    /** Before a room is created (isCreate) or after one is cleared: the pre-live state. */
    open fun beforeCreateOrJoin(isCreate: Boolean) {
        LiveDetailFragment.setLiving(false)
    }

    /**
     * The created room is joined: the room's parts start and the push engine logs into the room;
     * its answer goes to onJoinRtcRoomResult.
     */
    fun onJoinRoom(detail: RoomDetail, from: String) {
        L.info(TAG, "onJoinRoom ${detail.room.id} from $from")
        onJoined(detail)
        RoomStatusDAO.getInstance(detail.room.id).liveRoomPartyLiveData.observe(viewLifecycleOwner, partyStateObserver)
        binding.starPlanPendant.roomId = detail.room.id
        LiveRoomRtcManager.joinRoom(detail.room.id, roomArgs.roomHash) { onJoinRtcRoomResult(it) }
    }

    open fun onJoinRtcRoomResult(success: Boolean) {
        if (success) updateRoomStatusView(true, "onJoinRtcRoomResult")
    }

    /** The room's main view: the streamer alone while no call runs. */
    open fun updateRoomStatusView(isMain: Boolean, tag: String) {
        L.info(TAG, "updateRoomStatusView $isMain $tag")
        if (!roomStatusCompact.isLiveCall) singleVideoCall(roomDetail)
    }

    open fun singleVideoCall(roomDetail: RoomDetail) {}

    open fun playVideo(lastRoomDetail: RoomDetail, currentRoomDetail: RoomDetail, from: String) {}

    fun setStreamerRole() {
        RoomStatusDAO.getInstance(roomId).streamerId = roomDetail.room.streamer.accountId
        roomStatusCompact.isCreatingRoom = false
    }

    fun observeRoomStatus() {
        roomStatusDAO.roomStateLiveData.observe(viewLifecycleOwner, DefaultObserver {
            onHandleRealTimeStatus(it, "observeRoomStatus")
        })
    }

    fun observeRoomStreamerStatus() {
        roomStatusDAO.liveCallStateLiveData.observe(viewLifecycleOwner, DefaultObserver {
            roomStatusCompact.liveCallState = it
        })
    }

    open fun onHandleRealTimeStatus(status: RealTimeStatus, from: String) {
        L.info(TAG, "realtime status ${status.status} from $from")
    }

    /** The socket's room status: 0 banned, 2 taken offline. */
    open fun onRoomStatusChanged(status: Int, msg: String) {}

    /**
     * The live was stopped by the server: the tip is shown once and its confirm clears the room and
     * shows the end page.
     */
    fun showOfflineTipDialog(from: String, msg: String? = null, banned: Boolean = false) {
        L.info(TAG, "showOfflineTipDialog from $from")
        if (offlineDialog?.isShowing == true) return
        val text = msg ?: getString(if (banned) R.string.live_push_banned else R.string.live_push_offline_tip)
        offlineDialog = DorbetiaDialog.Builder(
            requireContext(), content = text, positiveText = getString(R.string.live_base_ok),
            onPositive = { d, _ -> d.dismiss(); endLive() }
        ).show()
    }

    /** Closing while live asks first; the confirm ends the room on the server and shows the end page. */
    fun preEnsureCloseRoom() {
        DorbetiaDialog.Builder(
            requireContext(), content = getString(R.string.live_push_close_live),
            positiveText = getString(R.string.live_base_ok), negativeText = getString(R.string.live_cancel),
            onPositive = { d, _ ->
                d.dismiss()
                onCloseRoom()
                quitRoomViewModel.quitRoomAnchor(roomId)
                endLive()
            }
        ).show()
    }

    private fun endLive() {
        closeByUser = true
        clearRoom()
        val act = activity ?: return
        act.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LiveEndFragment(), "LiveEndFragment")
            .commitAllowingStateLoss()
    }

    open fun onClose() {
        activity?.finish()
    }

    open fun onCloseRoom() {}

    /** Stops everything of the room: the parts, the socket and the push engine's login. */
    fun clearRoom() {
        val id = roomId
        if (id == 0) return
        getSocketListener()?.let { com.dorbetia.live.base.utils.socket.SocketManager.removeListener(it) }
        onClearRoom(id)
        roomControllers.forEach { it.onClearRoom() }
        LiveRoomRtcManager.leaveRoom(id, roomArgs.roomHash)
        roomId = 0
        roomDetail = RoomDetail()
        broadcastTimerStarted = false
        LiveDetailFragment.setLiving(false)
    }

    open fun onClearRoom(roomId: Int) {}

    open fun onClickMute(mute: Boolean) {}

    open fun onBackPressed(): Boolean {
        if (roomId != 0) {
            onClose()
            return true
        }
        return false
    }

    fun startIncomeTimer() {}

    fun resetScreen() {
        binding.roomScrollView.scrollTo(0, 0)
    }

    fun initAdapterData() {}

    fun collapseTools() {}

    fun rvRoomPathHeight(from: String) {
        L.debug(TAG, "rvRoomPathHeight $from")
    }

    fun setBroadcastDuration(duration: Long) {
        broadcastDuration = duration
    }

    fun startBroadcastTimer(duration: Long) {
        broadcastDuration = duration
        broadcastTimerStarted = true
    }

    fun saException(method: String, e: Throwable) {
        L.error(TAG, "$method: ${e.message}")
    }

    open fun onLowNetworkEvent(event: LowNetworkEvent) {
        L.info(TAG, "low network ${event.low}")
    }

    open fun onNetworkConnect() {}

    open fun onNetworkDisconnect() {}

    // Gifts and effects.
    private var banArGift = false

    fun setBanArGift(ban: Boolean) {
        banArGift = ban
    }

    /** An AR gift of the room: applied unless the room bans them. */
    fun onArGift(id: Int): Boolean = !banArGift && effectArGift(id)

    open fun effectArGift(id: Int): Boolean = false

    open fun clearArGift() {}

    fun cancelArGift() {
        giftEffectsView.cancelArGift()
    }

    open fun showGiftAnimation(giftMsg: GiftMsg) {
        giftEffectsView.show(giftMsg)
    }

    open fun showNobleMountSvga(svga: String) {}

    open fun getVideoCaptures(): List<VideoCaptureData> = emptyList()

    // Calls, PK and party: the room's messages for the streamer.
    open fun showCallAcceptDialog(callApply: CallApply, isCaller: Boolean) {}

    open fun websocketLiveLinkStart(call: CallMsg) {
        roomStatusCompact.isLiveCall = true
    }

    open fun websocketLiveLinkEnd(call: CallMsg) {
        roomStatusCompact.isLiveCall = false
    }

    open fun showPKInviteDialog(pkInvite: LiveCallPkInvite) {}

    open fun onPkRefuse(pkRefuse: LiveCallPkRefuse) {
        Toasty.showShort(pkRefuse.msg)
    }

    // The PK's stages from the PK overlay: the loser's punishment sticker and the end of stickers.
    override fun pkPunishExecute(id: Int) {
        getRoomModuleOfType(LivePkModule::class.java)?.onPkPunishExecute(id)
    }

    override fun pkPunishCancel() {
        getRoomModuleOfType(LivePkModule::class.java)?.onPkPunishCancel()
    }

    override fun pkBeautifyCancel() {
        getRoomModuleOfType(LivePkModule::class.java)?.onPkBeautifyCancel()
    }

    open fun showPkBeautifyDialog(beautifyList: List<FaceBeautifyItem>, duration: Long) {}

    open fun updateRandomMatchLimit(timestamp: Long) {}

    open fun updateRandomMatchInfo(info: RandomMatchInfo) {}

    open fun onUpdatePartyState(isPartying: Boolean) {}

    open fun showConnectMicPanel() {}

    open fun showAnchorLinkDialog() {}

    open fun showRoomSkinDialog() {}

    open fun onFansClubShow() {}

    fun showFansClubDialog() {
        L.info(TAG, "fans club of room $roomId")
    }

    fun showPartyManagerDialog() {
        partyInterface.partyManagerDialog = PartyManagerDialog.show(childFragmentManager, roomId).apply {
            setOnDismissListener { if (partyInterface.partyManagerDialog === this) partyInterface.partyManagerDialog = null }
        }
    }

    companion object {
        const val KEY_ROOM_HASH = "roomHash"
    }
}
