/*
 * Shows a bottom dialog for audience calls in a live room, with two seats for audiences already
 * connected and a list of pending callers below them. The arguments are read in onCreate, and
 * onViewCreated asks the activity-scoped AudienceCallViewModel for the caller list. Its LiveData
 * then fills the adapter and the state layout. The seats are driven by the audience-link
 * controller's audienceCallInfoLiveData through refreshCalledAudiences. The anchor gets invite,
 * accept and kick controls, while an audience member gets one call, cancel or quit button chosen
 * by callingType. Other view model results update callingType and refetch the list.
 */
package com.dorbetia.live.widget.dialog.call

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.library.log.L
import com.dorbetia.live.R
import com.dorbetia.live.base.R as BaseR
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.setTextColorRes
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment2
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout
import com.dorbetia.live.bean.AudienceInfo
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.dao.AccountDAO
import com.dorbetia.live.databinding.DialogAudienceCallingBinding
import com.dorbetia.live.databinding.ItemAudienceCallingBinding
import com.dorbetia.live.room.controller.audienceLink.IAudienceLinkController
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.viewmodel.AudienceCallViewModel
import com.dorbetia.live.widget.dialog.UserCardDialog

class AudienceCallingDialog: FullScreenDialogFragment2<DialogAudienceCallingBinding>() {

    /**
     * The TYPE_ values are what callingType holds, and updateCallingType uses them to pick which
     * audience button is visible.
     */
    companion object {
        const val TAG = "AudienceCallingDialog"
        const val TYPE_NO_CALL = 0
        const val TYPE_CALLING = 1
        const val TYPE_CALLED = 2

        /**
         * Only the four primitives go into the arguments Bundle; roomDetail and isManager are
         * plain fields, so a recreated instance has them null.
         */
        fun create(
                roomId: Int,
                isAnchor: Boolean = false,
                callingType: Int = TYPE_NO_CALL,
                myId: String = "",
                roomDetail: RoomDetail?,
                isManager: IsManager?,
        ) = AudienceCallingDialog().apply {
            arguments = bundleOf(
                    "roomId" to roomId,
                    "isAnchor" to isAnchor,
                    "callingType" to callingType,
                    "myId" to myId,
            )
            this.roomDetail = roomDetail
            this.isManager = isManager
        }
    }

    private var roomId = 0
    private var isAnchor = false
    private var callingType = TYPE_NO_CALL
    private var myId = ""

    /**
     * Set in onCreate for this room. The list observer fills this cache, and
     * refreshCalledAudiences reads it to fill in a missing seat icon or nickname.
     */
    lateinit var accountDAO: AccountDAO

    /**
     * The host sets these callbacks, and each receives roomId; the defaults do nothing, so a click
     * before they are assigned is ignored.
     */
    var onBtnCallListener: (Int) -> Unit = {}
    var onBtnCancelCallListener: (Int) -> Unit = {}
    var onBtnQuitCallListener: (Int) -> Unit = {}

    /**
     * These hold seat 1 and seat 2 in position order, and null means the seat is empty. When both
     * are non-null, the anchor cannot accept another caller.
     */
    private var callingAudience1: AudienceInfo? = null
    private var callingAudience2: AudienceInfo? = null

    private var roomDetail: RoomDetail? = null
    private var isManager: IsManager? = null

    /**
     * The model is scoped to the activity, so this dialog shares one instance, and its LiveData,
     * with the rest of the activity.
     */
    private val viewModel: AudienceCallViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AudienceCallViewModel::class.java)
    }

    /**
     * This can be null; then the seats are drawn empty once in initView and never update.
     */
    private val audienceLinkController: IAudienceLinkController? by lazy {
        IAudienceLinkController.findAudienceLinkController(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields fall back to 0, false, TYPE_NO_CALL and an empty id.
        val arguments = arguments ?: bundleOf()
        roomId = arguments.getInt("roomId")
        isAnchor = arguments.getBoolean("isAnchor")
        callingType = arguments.getInt("callingType")
        myId = arguments.getString("myId") ?: ""

        accountDAO = AccountDAO.getInstance(roomId)
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): DialogAudienceCallingBinding =
            DialogAudienceCallingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first list fetch; the result arrives through callingAudienceLiveData,
        // observed in observe().
        viewModel.getCallingAudience(isAnchor, roomId)
    }

    override fun initView() {
        setGravity(Gravity.BOTTOM)
        binding.rvCallingList.adapter = adapter
        updateCallingType(tag = "initView")
        // With no controller data yet, both seats are drawn empty so their names show the no-use
        // string; otherwise the observer fills them.
        if (audienceLinkController?.audienceCallInfoLiveData?.value == null) {
            refreshCalledAudiences(emptyList())
        }
    }

    override fun bindListener() {
        binding.apply {
            btInvite.setOnClickListener {
                LiveHook.showAudienceCallableListDialog.invoke(
                        childFragmentManager,
                        roomId,
                        roomDetail,
                        isManager
                )
            }
            btCall.setOnClickListener { onBtnCallListener.invoke(roomId) }
            btCancelCall.setOnClickListener { onBtnCancelCallListener.invoke(roomId) }
            btQuit.setOnClickListener { onBtnQuitCallListener.invoke(roomId) }

            // The kick buttons act on the audienceId of the current seat occupant and do nothing
            // when the seat is empty.
            btnCancel1.setOnClickListener {
                callingAudience1?.let {
                    viewModel.kickAudience(it.audienceId)
                }
            }
            btnCancel2.setOnClickListener {
                callingAudience2?.let {
                    viewModel.kickAudience(it.audienceId)
                }
            }

            ivCalling1.setOnClickListener {
                callingAudience1?.audienceId?.let {
                    onShowUserCardDialogListener.invoke(it)
                }
            }
            ivCalling2.setOnClickListener {
                callingAudience2?.audienceId?.let {
                    onShowUserCardDialogListener.invoke(it)
                }
            }

            // The spinner stops in the list observer, so a fetch that never posts leaves it
            // running.
            pullRefreshLayout.setOnRefreshListener {
                refreshCallingAudience()
            }
        }
    }

    /**
     * Without roomDetail (the dialog restored by the system) the card opens without the room.
     */
    private val onShowUserCardDialogListener: (String) -> Unit = { accountId ->
        UserCardDialog(requireContext(), accountId, 0, roomDetail, isManager, "主播-观众连麦", false, false).show() }

    override fun observe() {
        audienceLinkController?.audienceCallInfoLiveData?.observe(viewLifecycleOwner, DefaultObserver {
            it?.let { refreshCalledAudiences(it.calledAudiences) }
        })
        viewModel.callingAudienceLiveData.observe(viewLifecycleOwner, DefaultObserver {
            // Each row is cached in accountDAO before display, so later seat renders can fall back
            // to its icon and nickname.
            it.forEach { row -> accountDAO.put(row) }
            if (!isAnchor) {
                // only the first entry matching the current user is marked
                it.firstOrNull { item -> item.id == myId }?.setIsSelf(true)
            }
            // The adapter gets a fresh mutable copy, because the cancel button removes rows from
            // it in place.
            adapter.list = it.toMutableList()
            adapter.notifyDataSetChanged()
            binding.pullRefreshLayout.isRefreshing = false
            // An empty result shows the NoContentState and hides the RecyclerView; any rows switch
            // back to ContentState.
            if (it.isEmpty()) {
                binding.layoutState.state = CommonStateLayout.State.NoContentState()
            } else {
                binding.layoutState.state = CommonStateLayout.State.ContentState
            }
            binding.rvCallingList.isVisible = it.isNotEmpty()
        })
        // A successful call request moves this user to TYPE_CALLING and pulls the list again, so
        // the user's own row shows; a cancel moves back to TYPE_NO_CALL.
        viewModel.audienceCallStreamerLiveData.observe(viewLifecycleOwner, DefaultObserver {
            callingType = TYPE_CALLING
            updateCallingType(tag = "申请连麦")
            refreshCallingAudience()
        })
        viewModel.audienceCancelCallStreamerLiveData.observe(viewLifecycleOwner, DefaultObserver {
            callingType = TYPE_NO_CALL
            updateCallingType(tag = "取消连麦")
        })
    }

    /**
     * The anchor sees only the invite button, and an audience member sees at most one of the other
     * three. For example, isAnchor false with callingType TYPE_CALLED (2) shows only btQuit, and a
     * value outside 0 to 2 shows none.
     */
    private fun updateCallingType(tag: String) = binding.apply {
        L.d(TAG, "updateCallingType: [$tag]")
        btInvite.isVisible = isAnchor
        btCall.isVisible = !isAnchor && callingType == TYPE_NO_CALL
        btCancelCall.isVisible = !isAnchor && callingType == TYPE_CALLING
        btQuit.isVisible = !isAnchor && callingType == TYPE_CALLED
    }

    /**
     * This is public so the host can trigger a refetch; the pull-to-refresh listener uses it too.
     */
    fun refreshCallingAudience() {
        viewModel.getCallingAudience(isAnchor, roomId)
    }

    /**
     * The seats are sorted by position and only the first two are kept: positions [2, 1, 5] put
     * position 1 in seat 1 and position 2 in seat 2, and 5 is dropped.
     */
    private fun refreshCalledAudiences(calledAudiences: List<AudienceInfo>) {
        LogManager.d(TAG){ "refreshCalledAudiences: calledAudience=[${calledAudiences.joinToString { "[${it.position}] ${it.audienceId}" }}]" }
        val sortedAudiences = calledAudiences.sortedBy { it.position }
        callingAudience1 = sortedAudiences.getOrNull(0)
        callingAudience2 = sortedAudiences.getOrNull(1)
        val accountItem1 = callingAudience1?.let { accountDAO.get(it.audienceId) }
        // An empty icon falls back to the cached icon, and a null result loads an empty string.
        binding.ivCalling1.load(
                callingAudience1?.icon?.ifEmpty { accountItem1?.icon } ?: "",
                accountItem1?.headCardIcon,
                accountItem1?.headdress
        )
        // The kick button shows only to the anchor and only on an occupied seat.
        binding.btnCancel1.isVisible = callingAudience1 != null && isAnchor
        // An empty nickname falls back to the cached one; an empty seat, or no cached name, shows
        // the no-use string.
        binding.tvName1.text = callingAudience1?.nickname?.ifEmpty { accountItem1?.nickname }
                ?: getString(BaseR.string.live_audience_call_no_use)
        val accountItem2 = callingAudience2?.let { accountDAO.get(it.audienceId) }
        binding.btnCancel2.isVisible = callingAudience2 != null && isAnchor
        binding.ivCalling2.load(
                callingAudience2?.icon?.ifEmpty { accountItem2?.icon } ?: "",
                accountItem2?.headCardIcon,
                accountItem2?.headdress
        )
        binding.tvName2.text = callingAudience2?.nickname?.ifEmpty { accountItem2?.nickname }
                ?: getString(BaseR.string.live_audience_call_no_use)
    }

    /**
     * The host calls this to set the audience's call state from outside, for example after a call
     * is connected or ended.
     */
    fun refreshCallType(type: Int) {
        callingType = type
        updateCallingType(tag = "refreshCallType: $type")
    }

    /**
     * This is created lazily in initView, after onCreate, so it captures the isAnchor value read
     * from the arguments.
     */
    private val adapter: AudienceCallingAdapter by lazy {
        AudienceCallingAdapter(isAnchor)
    }

    inner class AudienceCallingAdapter(
        val isAnchor: Boolean
    ) : RecyclerView.Adapter<AudienceCallingAdapter.AudienceCallingVH>() {
        var list: MutableList<CallTargetItem> = mutableListOf()

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): AudienceCallingVH =
                AudienceCallingVH(
                        ItemAudienceCallingBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                        )
                )

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: AudienceCallingVH, position: Int) {
            holder.binding.apply {
                // The item is read by layoutPosition and stored on the holder so the click
                // listeners act on the row currently bound.
                val item = list[holder.layoutPosition]
                holder.item = item
                bzivAvatar.load(item.icon, item.headCardIcon, item.headdress)
                tvName.text = item.nickname
                // The current user's own row, flagged in the list observer, is tinted with the
                // main color.
                tvName.setTextColorRes(if (item.isSelf) BaseR.color.live_main_color else BaseR.color.black)
                ivSex.setImageResource(if (item.isMale) R.drawable.ic_live_male else R.drawable.ic_live_female)
            }
        }

        inner class AudienceCallingVH(val binding: ItemAudienceCallingBinding): RecyclerView.ViewHolder(binding.root) {
            var item: CallTargetItem? = null

            /**
             * The listeners are set once per holder and read item at click time, so a rebound
             * holder targets its new row.
             */
            init {
                binding.btnCall.isVisible = isAnchor
                binding.btnCancel.isVisible = isAnchor
                binding.btnCall.setOnClickListener {
                    // When both seats are full, a toast is shown instead of calling the view
                    // model.
                    if (callingAudience1 != null && callingAudience2 != null) {
                        toast(R.string.live_call_toast_6029)
                        return@setOnClickListener
                    }
                    item?.apply {
                        // acceptAudienceCall gets false as its second argument here and true from
                        // the cancel button.
                        viewModel.acceptAudienceCall(id, false, roomId)
                    }
                }
                binding.btnCancel.setOnClickListener {
                    item?.apply {
                        // NO_POSITION means the holder is no longer bound to a row, so the click
                        // is ignored.
                        val pos = adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@apply
                        viewModel.acceptAudienceCall(id, true, roomId)
                        // The row is removed locally right away instead of waiting for a refetch.
                        list.removeAt(pos)
                        // When the last row is removed, the empty list is posted so the list
                        // observer switches to the NoContentState and hides the list.
                        if (list.isEmpty()) {
                            viewModel.callingAudienceLiveData.postValue(list)
                        }
                        notifyItemRemoved(pos)
                    }
                }
                binding.bzivAvatar.setOnClickListener {
                    item?.apply {
                        onShowUserCardDialogListener.invoke(id)
                    }
                }
            }
        }
    }
}
