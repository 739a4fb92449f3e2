package com.dorbetia.live.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorbetia.live.base.fragment.BaseFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.event.UserCardEvent
import com.dorbetia.live.event.gift.OpenGiftEvent
import com.dorbetia.live.gift.GiftDialogFragment
import com.dorbetia.live.viewmodel.StarViewModel
import com.dorbetia.live.widget.dialog.UserCardDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.dorbetia.live.R
import com.dorbetia.live.api.LiveDemoApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.bean.socket.PKStatus
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.FragmentLiveDetailBinding
import com.dorbetia.live.fragment.adapter.PkHandler
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.viewmodel.AudienceCallViewModel
import com.dorbetia.live.widget.dialog.call.AudienceCallingDialog
import com.dorbetia.live.fragment.adapter.LiveMessageAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.doOnLayout
import com.dorbetia.live.api.CommentApi
import com.dorbetia.live.base.bean.emoticon.EmoticonItem
import com.dorbetia.live.bean.socket.Comment
import com.dorbetia.live.widget.room.ChatViewForDialogKt
import com.dorbetia.live.party.AbsPartyManager
import com.dorbetia.live.party.PartyAudienceManager
import com.dorbetia.live.party.callback.PartyInterface
import com.dorbetia.live.party.widget.SeatGroup
import com.dorbetia.live.push.party.PartyAnchorManager
import com.dorbetia.live.fragment.adapter.RedPacketAnimHelper
import com.dorbetia.live.fragment.listener.LiveRoomCleanListener
import com.dorbetia.live.socket.RoomSocketListener
import com.dorbetia.live.viewmodel.LiveCallViewModel
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.bean.gift.GiftEffect
import com.dorbetia.live.bean.socket.CallMsg
import com.dorbetia.live.bean.socket.GiftMsg
import com.dorbetia.live.bean.socket.S2AConnectStatus
import com.dorbetia.live.bean.AudienceInfo
import com.dorbetia.live.room.controller.audienceLink.IAudienceLinkController
import com.dorbetia.live.room.controller.audienceLink.IAudienceLinkController.AudienceCallInfo
import com.dorbetia.live.dao.AccountDAO
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.fragment.adapter.LiveGiftEffectAdapter
import com.dorbetia.live.viewmodel.LiveFansViewModel
import kotlinx.coroutines.launch

/**
 * The live room's screen: joins the room given by its id and holds the room's parts, which call
 * back into it.
 */
open class LiveDetailFragment : BaseFragment() {
    private var roomIdSet: Int? = null

    /** The room's id: the argument, until a room of the streamer's own is created. */
    var roomId: Int
        get() = roomIdSet ?: arguments?.getInt(KEY_ROOM_ID) ?: 0
        set(value) { roomIdSet = value }

    var roomDetail: RoomDetail = RoomDetail()

    /** The room's detail once joined (and again on each change that the room's messages make). */
    val roomDetailLiveData = MutableLiveData<RoomDetail>()

    /** The analytics properties of this room. */
    val saData = SaData()

    lateinit var binding: FragmentLiveDetailBinding

    private val handler = Handler(Looper.getMainLooper())

    /** True on the streamer's own screen of the room. */
    open val isAnchor = false

    lateinit var pkHandler: PkHandler
        private set

    private var socketListener: RoomSocketListener? = null

    lateinit var redPacketAnimHelper: RedPacketAnimHelper
        private set

    private val messageAdapter = LiveMessageAdapter()

    fun getMessageAdapter(): LiveMessageAdapter? = messageAdapter

    val liveCallViewModel = LiveCallViewModel()

    /** The star plan, shared with the room's pendant (the activity's model). */
    val starViewModel: StarViewModel
        get() = ViewModelProvider(requireActivity()).get(StarViewModel::class.java)

    fun getSocketListener(): RoomSocketListener? = socketListener

    val giftDAO = GiftDAO()

    /** The room's accounts (the senders and writers that its messages name). */
    lateinit var accountDAO: AccountDAO

    /** The gifts sent in the room, shown in its gift row. */
    val liveGiftEffectAdapter = LiveGiftEffectAdapter()

    /** The room's fans club (the activity's model). */
    val liveFansViewModel: LiveFansViewModel
        get() = ViewModelProvider(requireActivity()).get(LiveFansViewModel::class.java)

    /** The party room's part: its messages go through [partyInterface] to [partyManager]. */
    lateinit var partyInterface: PartyInterface
        private set
    var partyManager: AbsPartyManager? = null
        private set

    /** True while this viewer is linked to the streamer by mic. */
    var audienceLink = false

    fun isAudienceLink(): Boolean = audienceLink

    fun isLandScreen(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Turns the screen to portrait, then runs [task]. */
    fun setScreenPortraitWithTask(task: () -> Unit) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        handler.post { if (view != null) task() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pkHandler = PkHandler(
            isAnchor, roomId, this, binding.pkLayout, binding.pkAnimLayout,
            binding.ivCallOrPkIcon, binding.tvCallOrPkDesc, binding
        )
        liveCallViewModel.pkRanksLiveData.observe(viewLifecycleOwner, DefaultObserver { updatePkRank(it) })
        EventBus.getDefault().register(this)
        binding.roomScrollView.cleanListener = LiveRoomCleanListener(this, binding.cleanGroup, binding.roomGroup)
        redPacketAnimHelper = RedPacketAnimHelper(roomId, binding) {
            binding.ivRedpaperEntry.visibility = View.VISIBLE
        }
        accountDAO = AccountDAO.getInstance(roomId)
        initChat()
        view.findViewById<RecyclerView>(R.id.rv_gift_effect)?.let {
            it.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(it.context)
            it.adapter = liveGiftEffectAdapter
        }
        binding.tvAudienceCall.setOnClickListener { showAudienceCallingDialog() }
        // The pendant is joined to the room before the view is attached.
        binding.starPlanPendant.init(requireActivity(), roomId, isAnchor)
        partyInterface = PartyInterface().also { it.fragment = this }
        partyManager = (if (isAnchor) PartyAnchorManager(this, false) else PartyAudienceManager(this)).also { it.onViewCreated() }
        join()
    }

    protected open fun join() {
        val api = ZvodRetrofit().proxy(LiveDemoApi::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.join(roomId) }
                .onSuccess { onJoined(it) }
                .onFailure { L.error(TAG, "join $roomId: ${it.message}") }
        }
    }

    protected open fun onJoined(detail: RoomDetail) {
        roomDetail = detail
        saData.putInt("room_id", detail.room.id)
        saData.putString("streamer_id", detail.room.streamer.accountId)
        binding.tvRoomTitle.text = detail.room.title
        binding.tvStreamerName.text = detail.room.streamer.nickname
        roomDetailLiveData.value = detail
        RoomStatusDAO.getInstance(roomId).streamerId = detail.room.streamer.accountId
        // The party's seats show while a party of the room (its id now known) runs.
        val seatGroup = view?.findViewById<SeatGroup>(R.id.seat_group)
        seatGroup?.let { partyInterface.setSeatGroup(it) }
        RoomStatusDAO.getInstance(roomId).liveRoomPartyLiveData.observe(viewLifecycleOwner, DefaultObserver {
            seatGroup?.visibility = if (it.isPartying) View.VISIBLE else View.GONE
            partyInterface.updatePartyData(it)
        })
        RoomSocketListener(this).also {
            socketListener = it
            SocketManager.addListener(it)
        }
        SocketManager.connect(detail.room.id)
        starViewModel.getStarEntry(detail.room.id)
        detail.pk?.let {
            RoomStatusDAO.getInstance(roomId).pkStatus = PKStatus(it.status, it, detail.callingRoom)
            pk(false, TAG)
        }
    }


    private fun initChat() {
        // The chat layout inflates its list when it is first laid out.
        binding.chatLayout.doOnLayout { it.findViewById<RecyclerView>(R.id.rv_chat)?.adapter = messageAdapter }
        binding.chatView.setIsAnchor(isAnchor, roomId)
        binding.tvSaySomething.setOnClickListener { showChatInput(true) }
        binding.chatView.chatListener = object : ChatViewForDialogKt.ChatListener {
            override fun onSend(view: View, comment: CharSequence, atIndexString: String) {
                val text = comment.toString()
                showChatInput(false)
                val api = ZvodRetrofit().proxy(CommentApi::class.java)
                viewLifecycleOwner.lifecycleScope.launch {
                    runCatching { api.sendComment(roomId, text, atIndexString) }
                        .onFailure { L.error(TAG, "comment: ${it.message}") }
                }
            }

            override fun onSendExpression(view: View, item: EmoticonItem) {}

            override fun onExpressionShow(isExpressionShow: Boolean) {}
        }
    }

    /** Opens or closes the chat input panel. */
    fun showChatInput(show: Boolean) {
        binding.chatView.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvSaySomething.visibility = if (show) View.GONE else View.VISIBLE
        if (show) binding.chatView.requestFocus() else binding.chatView.hideExpressionView()
    }

    /** A chat line of the room. */
    fun onComment(comment: Comment) {
        messageAdapter.add(comment)
        binding.chatLayout.findViewById<RecyclerView>(R.id.rv_chat)?.scrollToPosition(messageAdapter.itemCount - 1)
    }

    /** The mic-link panel: the viewer asks, cancels or leaves the link through the room's call model. */
    fun showAudienceCallingDialog(): AudienceCallingDialog {
        val callViewModel = ViewModelProvider(requireActivity()).get(AudienceCallViewModel::class.java)
        return AudienceCallingDialog.create(
            roomId, isAnchor, if (audienceLink) AudienceCallingDialog.TYPE_CALLED else AudienceCallingDialog.TYPE_NO_CALL, roomDetail.myId, roomDetail,
            LiveDAO.getInstance().getIsManger(roomId)
        ).also {
            it.onBtnCallListener = { id -> callViewModel.audienceCallStreamer(id, CALL_PERMISSIONS) }
            it.onBtnCancelCallListener = { id -> callViewModel.audienceCancelCallStreamer(id, CALL_PERMISSIONS) }
            it.onBtnQuitCallListener = { id ->
                callViewModel.audienceQuitCall(id)
                it.refreshCallType(AudienceCallingDialog.TYPE_NO_CALL)
            }
            it.show(childFragmentManager, "AudienceCallingDialog")
        }
    }

    /** A viewer's mic link connected or finished: the room's linked viewers follow it; this viewer's own link moves the mic-link panel to hang up or back to ask. */
    fun onAudienceLinkStatus(status: S2AConnectStatus) {
        val linked = IAudienceLinkController.findAudienceLinkController(requireActivity()).audienceCallInfoLiveData
        val others = linked.value?.calledAudiences.orEmpty().filter { it.audienceId != status.audience }
        when (status.status) {
            S2AConnectStatus.CONNECT -> linked.value = AudienceCallInfo(others + AudienceInfo(status.audience, position = status.position))
            S2AConnectStatus.FINISH, S2AConnectStatus.OFFLINE -> linked.value = AudienceCallInfo(others)
        }
        if (status.audience != roomDetail.myId || status.status !in listOf(S2AConnectStatus.CONNECT, S2AConnectStatus.FINISH)) return
        audienceLink = status.status == S2AConnectStatus.CONNECT
        (childFragmentManager.findFragmentByTag("AudienceCallingDialog") as? AudienceCallingDialog)
            ?.refreshCallType(if (audienceLink) AudienceCallingDialog.TYPE_CALLED else AudienceCallingDialog.TYPE_NO_CALL)
    }

    /** A red packet came into the room: it flies to its entry. */
    fun onRedPacketEnter() {
        binding.ivRedpaperAnim.visibility = View.VISIBLE
        redPacketAnimHelper.startRedPacketEnterAnim()
    }

    /** A gift sent in the room (message 10004) joins the gift row. */
    fun onGift(msg: GiftMsg) {
        val gift = giftDAO.get(msg.giftId, roomId) ?: return
        val sender = accountDAO.get(msg.accountId) ?: AccountItem(msg.accountId, msg.accountId)
        liveGiftEffectAdapter.add(GiftEffect(gift, msg.comboId, msg.count, sender))
    }

    /** A call of this room with another connects: the room keeps the calling room and its stream. */
    fun websocketCallConnect(msg: CallMsg) {
        roomDetail.callingRoom = msg.room
        roomDetail.callingUrl = msg.pullUrl
        roomDetail.zegoSid = msg.zegoSid
        roomDetailLiveData.value = roomDetail
    }

    /** Debug builds: the room's debug button opens its socket debug tool. */
    open fun debugCode() {
        if (DevConstants.DEBUG) LiveDetailFragmentDebugger(this).debugCode()
    }

    /** A user's card, asked for by a part of the room (the streamer's when no account is given). */
    @Subscribe
    fun onUserCardEvent(event: UserCardEvent) {
        val accountId = event.accountId ?: roomDetail.room.streamer.accountId
        UserCardDialog(requireContext(), accountId, roomDetail = roomDetail, source = event.source).show()
    }

    /** The gift panel, opened on the given gift (a star task's send button asks for it). */
    @Subscribe
    fun onOpenGiftEvent(event: OpenGiftEvent) {
        GiftDialogFragment.newInstance(roomId, event.giftId).show(childFragmentManager, GiftDialogFragment.TAG)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        partyManager?.onViewDestroyed()
        partyManager = null
        partyInterface.onDestroy()
        socketListener?.let { SocketManager.removeListener(it) }
        socketListener = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    open fun pk(isFirstPk: Boolean, tag: String) {
        pkHandler.pk(isFirstPk, binding.pkProgressbar, tag)
        liveCallViewModel.pkRankingList(roomId, true, 1, 3)
    }

    open fun cancelPk() {
        roomDetail.pk = null
        roomDetail.callingRoom = null
        pkStatusChange(0)
        pkHandler.cancel()
    }

    /**
     * A PK message of the room: a score update moves the bar; otherwise the PK starts or moves on to
     * its next stage (status 0 ends it).
     */
    open fun updatePkStatus(pkStatus: PKStatus, justScore: Boolean, tag: String) {
        val pk = pkStatus.pk
        if (justScore) {
            if (pk != null && roomDetail.pk != null) binding.pkLayout.setScore(pk.thisScore, pk.thatScore)
            return
        }
        if (pk == null || pkStatus.pkStatus == 0) {
            if (roomDetail.pk != null) cancelPk()
            return
        }
        val isFirstPk = roomDetail.pk == null
        pkStatus.callingRoom?.let { roomDetail.callingRoom = it }
        roomDetail.pk = pk
        pkStatusChange(pkStatus)
        pk(isFirstPk, tag)
    }

    open fun pkStatusChange(pkStage: Int) {
        RoomStatusDAO.getInstance(roomId).pkStatus.pkStatus = pkStage
    }

    open fun pkStatusChange(pkStatus: PKStatus) {
        RoomStatusDAO.getInstance(roomId).pkStatus = pkStatus
    }

    /** The PK's supporters: the top three of each side on the overlay, and the rank sheet if open. */
    fun updatePkRank(rank: PkRankResult) {
        binding.pkLayout.setRanks(rank)
        binding.pkLayout.updateRankDialog(rank)
    }

    /** The room's PK process, as the PK's parts drive it. */
    val pkProcess: IPkProcess = object : IPkProcess {
        override fun pk(isFirstPk: Boolean, tag: String) = this@LiveDetailFragment.pk(isFirstPk, tag)
        override fun cancelPk() = this@LiveDetailFragment.cancelPk()
        override fun updatePkStatus(pkStatus: PKStatus, justScore: Boolean, tag: String) =
            this@LiveDetailFragment.updatePkStatus(pkStatus, justScore, tag)
        override fun pkStatusChange(pkStage: Int) = this@LiveDetailFragment.pkStatusChange(pkStage)
        override fun pkStatusChange(pkStatus: PKStatus) = this@LiveDetailFragment.pkStatusChange(pkStatus)
        override fun pkPunishCancelable() = this@LiveDetailFragment.pkPunishCancelable()
        override fun pkPunishCancel() = this@LiveDetailFragment.pkPunishCancel()
        override fun pkPunishExecute(id: Int) = this@LiveDetailFragment.pkPunishExecute(id)
        override fun pkBeautifyCancel() = this@LiveDetailFragment.pkBeautifyCancel()
    }

    // The PK's punishment stage (run on the streamer's side) and the end of its beautify sticker.
    open fun pkPunishCancelable() {}
    open fun pkPunishCancel() {}
    open fun pkPunishExecute(id: Int) {}
    open fun pkBeautifyCancel() {}

    companion object {
        const val TAG = "LiveDetailFragment"
        const val KEY_ROOM_ID = "roomId"

        /** The viewer's link asks for the mic and the camera. */
        const val CALL_PERMISSIONS = 3

        /** True while this user is streaming a room of their own. */
        @JvmStatic
        var isLiving = false
            private set

        @JvmStatic
        fun setLiving(living: Boolean) {
            isLiving = living
        }
    }
}
