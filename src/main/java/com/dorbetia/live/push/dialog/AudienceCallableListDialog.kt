/*
 * Shows a bottom dialog listing audience members the streamer can call, with a per-row countdown
 * while a call is pending. initView binds the adapter, requests the server timestamp and starts a
 * one-second timer; the timestamp reply sets mTimeDiff and only then triggers the first list
 * refresh. Each list result is stored in accountDAO and converted to ttl seconds, and call results
 * write a new timeout into the same DAO entry. The timer then recomputes every row's ttl from that
 * DAO timeout and curTsTime, so the DAO is the shared state between list loads, call replies and
 * the countdown.
 */
package com.dorbetia.live.push.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorbetia.live.base.bean.TsResult
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.viewmodel.SysViewModel
import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.dao.AccountDAO
import com.dorbetia.live.push.R
import com.dorbetia.live.push.databinding.DialogAudienceCallableListBinding
import com.dorbetia.live.push.databinding.ItemAudienceCallableBinding
import com.dorbetia.live.push.viewmodel.StreamerCallViewModel
import com.dorbetia.live.widget.dialog.UserCardDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AudienceCallableListDialog : BaseBottomDialogFragment() {

    /**
     * Holds the single running timer; startTimer disposes any previous one and onDismiss disposes
     * it.
     */
    private var disposable: Disposable? = null
    private var mAccountList: List<CallTargetItem>? = null
    /**
     * Built lazily from mAccountList, so it starts with whatever list is set at first access;
     * later lists are assigned through the list property.
     */
    private val mAdapter: AudienceCallableAdapter by lazy { AudienceCallableAdapter(mAccountList) }
    var mTimeDiff: Long = 0 //与系统时间差
    private val viewBinding
        get() = mBinding as DialogAudienceCallableListBinding
    /**
     * Scoped to this dialog, while callViewModel is scoped to the activity and so is shared with
     * other users of it in the same activity.
     */
    private val systemViewModel by lazy { ViewModelProvider(this).get(SysViewModel::class.java) }
    private val callViewModel by lazy { ViewModelProvider(requireActivity()).get(StreamerCallViewModel::class.java) }

    private var roomDetail: RoomDetail? = null
    private var isManager: IsManager? = null

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return DialogAudienceCallableListBinding.inflate(inflater, container, false)
    }

    override fun useDataBinding() = true
    private var accountDAO: AccountDAO? = null
    override fun initView() {
        // Falls back to room 0 when the dialog has no arguments or no roomId entry.
        accountDAO = AccountDAO.getInstance(arguments?.getInt("roomId") ?: 0)
        viewBinding.adapter = mAdapter
        viewBinding.executePendingBindings()
        //获取时间戳
        systemViewModel.ts()
        //开始定时器
        startTimer()
    }

    override fun bindListener() {
        viewBinding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        viewBinding.layoutRefresh.setOnRefreshListener { callViewModel.refreshAudienceList() }
        // The listed reason codes only show their toast and place no request; any other reason
        // toggles the call: a positive ttl means a call is pending, so it is cancelled, otherwise
        // a new call is placed.
        mAdapter.onCallListener = {
            when (it.reason) {
                6019 -> {
                    toast(R.string.live_call_toast_6019)
                }
                6023 -> {
                    toast(R.string.live_call_toast_6023)
                }
                6028 -> {
                    toast(R.string.live_call_toast_6028)
                }
                6029 -> {
                    toast(R.string.live_call_toast_6029)
                }
                6030 -> {
                    toast(R.string.live_call_toast_6030)
                }
                else -> {
                    if (it.ttl > 0) {
                        callViewModel.cancelAudienceCall(it.id)
                    } else {
                        callViewModel.callAudience(it.id)
                    }
                }
            }
        }
        mAdapter.onLoadMoreListener = {
            callViewModel.loadMoreAudienceList()
        }
        // onAvatarClickListener is a property initialised at construction, so it is already set
        // when bindListener runs.
        mAdapter.onAvatarClickListener = onAvatarClickListener
    }

    override fun observe() {
        // The pair carries the rows and whether more pages exist; rows are stored first so setTtl
        // can read their timeouts from the DAO.
        callViewModel.callableAudienceListLiveData.observe(this, DefaultObserver<Pair<List<CallTargetItem>, Boolean>> {
            //获取最新
            it.first.forEach { row -> accountDAO?.put(row) }
            setTtl(it.first)
            mAdapter.list = it.first
            mAdapter.loadMoreEnable = it.second
            mAdapter.notifyDataSetChanged()
            viewBinding.adapter = mAdapter
            viewBinding.layoutRefresh.isRefreshing = false
        })
        // The triple carries the account id, its new timeout and a reason; the timeout only lands
        // if the DAO already holds that account, and the timer shows it on the next tick.
        callViewModel.streamerCallAudienceLiveData.observe(this, DefaultObserver<Triple<String, Long, Int>> {
            accountDAO?.get(it.first)?.apply {
                timeOut = it.second
            }
            val list = mAdapter.list
            // A reason of 0 leaves the list untouched; otherwise only the first row with a
            // matching id is updated and rebound.
            if (list != null && it.third != 0) {
                for ((index, data) in list.withIndex()) {
                    if (data.id == it.first) {
                        data.reason = it.third
                        mAdapter.notifyItemChanged(index)
                        break
                    }
                }
            }
        })
        systemViewModel.tsResultLiveData.observe(this, DefaultObserver<TsResult> {
            // ts is in seconds; for example ts 1000 and a local clock of 999500 ms give a
            // difference of 500 ms.
            mTimeDiff = it.ts * 1000L - System.currentTimeMillis()
            // The first list load waits for this reply, so a failed timestamp request leaves the
            // list empty until a manual refresh.
            callViewModel.refreshAudienceList()
        })
    }

    override fun dialogHeight(): Int {
        return 382.dp2px()
    }

    fun startTimer() {
        disposable?.dispose()
        // Ticks once per second, and the row updates run on the main thread because they touch the
        // adapter.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val list = mAdapter.list
                list?.forEachIndexed { index, callTargetItem ->
                    val timeOut = accountDAO?.get(callTargetItem.id)?.timeOut ?: (curTsTime - 1)
                    // For example a timeout 2500 ms past curTsTime gives ttl 2.
                    val ttl = ((timeOut - curTsTime) / 1000).toInt()
                    // A row is rebound only when its ttl crosses zero in either direction;
                    // otherwise only the field is updated and no rebind is requested.
                    if (ttl > 0) {
                        if (callTargetItem.ttl <= 0) {
                            callTargetItem.ttl = ttl
                            mAdapter.notifyItemChanged(index)
                        } else {
                            callTargetItem.ttl = ttl

                        }
                    } else if (ttl <= 0) {
                        if (callTargetItem.ttl > 0) {
                            callTargetItem.ttl = ttl
                            mAdapter.notifyItemChanged(index)
                        } else {
                            callTargetItem.ttl = ttl
                        }
                    }

                }
            }
    }

    /**
     * Mutates the items in place and returns the same list, or null for null input, using the same
     * DAO fallback as the timer.
     */
    fun setTtl(oldList: List<CallTargetItem>?): List<CallTargetItem>? {
        if (oldList == null)
            return null
        for (item in oldList) {
            val timeOut = accountDAO?.get(item.id)?.timeOut ?: (curTsTime - 1)
            item.ttl = ((timeOut - curTsTime) / 1000).toInt()
        }
        return oldList
    }

    /**
     * The timer is stopped before the base dismissal so no tick touches the adapter after the
     * dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        disposable?.dispose()
        super.onDismiss(dialog)
    }

    fun refresh() {
        callViewModel.refreshAudienceList()
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class AudienceCallableAdapter(var list: List<CallTargetItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The footer row type; TYPE_NORMAL is used for every other position.
         */
        val TYPE_LOADING = 1

        var TYPE_NORMAL = 0
            private set

        var loadMoreEnable = false

        lateinit var onCallListener: (CallTargetItem) -> Unit

        lateinit var onLoadMoreListener: () -> Unit

        lateinit var onAvatarClickListener: (CallTargetItem) -> Unit


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_LOADING) {
                FootVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false)
                )
            } else {
                CallableVH(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_audience_callable,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * With load-more enabled a non-empty list gets one extra footer row, for example 10 rows
         * give 11, but an empty list gives 0 with no footer.
         */
        override fun getItemCount(): Int = if (loadMoreEnable) {
            if (list != null && list?.isNotEmpty() == true)
                list?.size?.plus(1) ?: 0
            else 0
        } else {
            list?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // Only the last position becomes the footer, and only while loadMoreEnable is true.
            if (loadMoreEnable && position == itemCount - 1) {
                return TYPE_LOADING
            } else {
                return TYPE_NORMAL
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_LOADING) {
                // Binding the footer, which happens when it scrolls into view, is what requests
                // the next page.
                if (holder is FootVH && ::onLoadMoreListener.isInitialized) {
                    onLoadMoreListener.invoke()
                }
            } else {
                list?.let { items ->
                    (holder as CallableVH).binding.apply {
                        account = items[position]
                        executePendingBindings()
                        bzivAvatar.load(
                            items[position].icon,
                            items[position].headCardIcon,
                            items[position].headdress
                        )
                    }
                    // The lambdas capture this bind's list and position, so a click reports the
                    // item that was bound here.
                    holder.itemView.findViewById<View>(R.id.btn_call).setOnClickListener {
                        if (::onCallListener.isInitialized) {
                            onCallListener.invoke(items[position])
                        }
                    }
                    holder.itemView.findViewById<View>(R.id.bziv_avatar).setOnClickListener {
                        if (::onAvatarClickListener.isInitialized) {
                            onAvatarClickListener.invoke(items[position])
                        }
                    }
                }
            }
        }

        inner class CallableVH(val binding: ItemAudienceCallableBinding) : RecyclerView.ViewHolder(binding.root)

        inner class FootVH(val itemView: View) : RecyclerView.ViewHolder(itemView)


    }

    /**
     * Without roomDetail (the dialog restored by the system) the card opens without the room.
     */
    private val onAvatarClickListener: (CallTargetItem) -> Unit = {
        UserCardDialog(
            requireContext(), it.id, 0, roomDetail, isManager,
            "主播-观众连麦", false,false
        ).show()
    }

    companion object {
        /**
         * Only roomId goes into the arguments bundle; roomDetail and isManager are kept as plain
         * fields.
         */
        fun create(roomId: Int, roomDetail: RoomDetail?, isManager: IsManager?): AudienceCallableListDialog {
            val dialog = AudienceCallableListDialog()
            dialog.arguments = Bundle().apply {
                putInt("roomId", roomId)
            }
            dialog.roomDetail = roomDetail
            dialog.isManager = isManager
            return dialog
        }
    }
}
