/*
 * Shows a room's pending party seat applications in a pull-to-refresh list and lets the host
 * accept or reject each one. When the view is created, it wires the adapter, listeners and
 * LiveData observers, then asks PartyModeViewModel for the list. A loaded list replaces the
 * adapter's rows, while accept or reject responses update single rows. The host also pushes socket
 * events (new apply, cancel, timeout, response) through the public methods, which edit the adapter
 * directly. After each change, checkEmptyList switches between the list and an empty state whose
 * button runs toInvite.
 */
package com.dorbetia.live.party.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.audit.AuditPunishLiveCallType
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout
import com.dorbetia.live.databinding.FragmentPartyApplyListBinding
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyCancel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout
import com.dorbetia.live.party.viewmodel.PartyModeViewModel
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * Build it through newInstance, which keeps roomId in the fragment's arguments; toInvite is a plain
 * field, which the host sets again on a fragment that the system recreated.
 */
class PartyApplyListFragment : Fragment() {
    /**
     * This is assigned in onCreateView. The public event methods reach it through checkEmptyList,
     * so they need the view to exist before they are called.
     */
    private lateinit var binding: FragmentPartyApplyListBinding

    /**
     * This reads the arguments on every access. requireArguments throws if the fragment was not
     * built through newInstance.
     */
    private val roomId get() = requireArguments().getInt(KEY_ROOM_ID)
    /**
     * The adapter is created on first use, after the arguments are attached. It lives as long as
     * the fragment, not as long as the view.
     */
    private val adapter: PartyApplyListAdapter by lazy {
        PartyApplyListAdapter(roomId = roomId)
    }
    /**
     * Scoped to this fragment, so the apply list LiveData outlives a view recreation but is not
     * shared with other fragments.
     */
    private val partyViewModel by lazy {
        ViewModelProvider(this).get(PartyModeViewModel::class.java)
    }

    private val debugDialog: PartyDebugDialog.Builder by lazy { PartyDebugDialog.Builder() }
    /**
     * The default does nothing, so the empty-state button has no effect until the host sets this.
     */
    var toInvite: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPartyApplyListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView attaches the adapter that bind and observe rely on. Observers are registered
        // before request starts the load.
        initView()
        bind()
        observe()
        request()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun request() {
        // The spinner stays on until either the list observer or the error observer turns it off.
        binding.pullRefreshLayout.isRefreshing = true
        partyViewModel.getApplyList(roomId)
    }

    private fun initView() {
        binding.recyclerView.apply {
            // Needs an attached context, which is present during onViewCreated.
            layoutManager = LinearLayoutManager(this@PartyApplyListFragment.context!!)
            adapter = this@PartyApplyListFragment.adapter
        }
        // The debug button is shown only in debug builds; otherwise it keeps its layout
        // visibility.
        if (DevConstants.DEBUG) {
            binding.btnDebug.visibility = View.VISIBLE
        }
    }

    private fun bind() {
        binding.pullRefreshLayout.setOnRefreshListener {
            request()
        }
        // The adapter reports an accept or reject for a row. The outcome comes back through
        // applyResponseLiveData, not from this call.
        adapter.callback = { partyApply: LiveRoomPartySeatApply, accept: Boolean ->
            partyViewModel.joinPartyApplyResponse(
                roomId = roomId,
                applyAccountId = partyApply.account.accountId,
                accept = accept,
                source = "apply_list",
            )
        }

        binding.btnDebug.setOnClickListener {
            MaterialDialog.Builder(it.context)
                .items("清空列表", "debugDialog")
                .itemsCallback { materialDialog, view, index, text ->
                    when (text) {
                        "清空列表" -> {
                            // Posting an empty list goes through the same observer as a real load,
                            // so it clears the rows and shows the empty state.
                            partyViewModel.getApplyListLiveData.postValue(emptyList())
                        }
                        "debugDialog" -> {
                            debugDialog.show()
                        }
                    }
                }
                .show()
        }

        binding.layoutState.setOnButtonClick {
            toInvite.invoke()
        }
    }

    private fun observe() {
        partyViewModel.getApplyListLiveData.observe(viewLifecycleOwner, DefaultObserver {
            adapter.setList(it)
            checkEmptyList()
            binding.pullRefreshLayout.isRefreshing = false
        })
        // On failure only the spinner stops; rows from an earlier load stay on screen.
        partyViewModel.getApplyListLiveData.errorLiveData.observe(viewLifecycleOwner, Observer {
            binding.pullRefreshLayout.isRefreshing = false
        })
        partyViewModel.applyResponseLiveData.observe(viewLifecycleOwner, DefaultObserver {
            // The empty state is checked again because the response may change the row count.
            adapter.update(it)
            checkEmptyList()
        })
        partyViewModel.applyResponseLiveData.errorLiveData.observe(viewLifecycleOwner, DefaultObserver {
            // Only a ServerException carrying an audit code triggers the punishment call; other
            // errors are ignored here.
            if (it is ServerException) {
                if (AuditPunishUtil.isAudit(it.code)) {
                    AuditPunishUtil.liveCall(it.code, it.toastOrMessage, AuditPunishLiveCallType.STREAMER_ANSWER_USER)
                }
            }
        })
    }

    private fun checkEmptyList() {
        // Example: when the last applicant cancels, itemCount drops to 0 and the no-content state
        // replaces the list. Its confirm button then runs toInvite.
        if (adapter.itemCount == 0) {
            binding.layoutState.setState(
                state = CommonStateLayout.State.NoContentState(
                    content = getString(R.string.live2_party_apply_list_empty_content),
                    confirm = getString(R.string.live2_party_apply_list_empty_confirm),
                    cancel = false,
                    title = getString(R.string.live2_party_apply_list_empty_title),
                ),
            )
        } else {
            binding.layoutState.setState(CommonStateLayout.State.ContentState)
        }
    }

    /**
     * Same path as applyResponseLiveData, but used for responses the host pushes from the socket.
     */
    fun applyResponse(applyResponse: PartyApplyResponse) {
        adapter.update(applyResponse)
        checkEmptyList()
    }

    fun onAudienceApplyCancel(partyApplyCancel: PartyApplyCancel) {
        // The row is removed by account id.
        adapter.remove(partyApplyCancel.accountId)
        checkEmptyList()
    }

    fun onAudienceApply(apply: PartyApply) {
        // Converts the socket apply into the row type the adapter holds.
        adapter.add(LiveRoomPartySeatApply(
            account = apply.account,
            seatNo = apply.seatNo,
            applyAt = apply.applyAt,
            expireAt = apply.expireAt,
        ))
        checkEmptyList()
    }

    fun onApplyOvertime(timeout: PartyApplyTimeout) {
        // A timed-out application is removed the same way as a cancelled one.
        adapter.remove(timeout.accountId)
        checkEmptyList()
    }

    companion object {
        const val TAG = "PartyApplyListFragment"
        private const val KEY_ROOM_ID = "room_id"
        /**
         * Only roomId goes into the Bundle; the callback is set on the instance alone.
         */
        fun newInstance(roomId: Int, toInvite:() -> Unit): PartyApplyListFragment {
            return PartyApplyListFragment().apply {
                arguments = Bundle().apply { putInt(KEY_ROOM_ID, roomId) }
                this.toInvite = toInvite
            }
        }
    }
}
