/*
 * Shows a paged list of users who helped in a room's star plan, either the current list or the
 * history, chosen by the type argument. create stores roomId and type in the arguments, and
 * onViewCreated reads them back, attaches the adapter and asks StarViewModel for the first page.
 * Pull-to-refresh and the adapter's footer row call back into the view model. Every result comes
 * back through starHelpUserLiveData, where a refresh flag decides whether the shared list is
 * cleared before the new page is added. The next page is requested simply when the footer row is
 * bound.
 */
package com.dorbetia.live.fragment.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout
import com.dorbetia.live.bean.star.LiveStarHelpUser
import com.dorbetia.live.databinding.FragmentStarHelpingUserBinding
import com.dorbetia.live.databinding.ItemLoadMoreBinding
import com.dorbetia.live.databinding.ItemStarHelpBinding
import com.dorbetia.live.event.UserCardEvent
import com.dorbetia.live.viewmodel.StarViewModel
import org.greenrobot.eventbus.EventBus

class StarHelpingUserFragment : BaseFragment() {

    companion object {
        /**
         * initView reads the values back under the same "roomId" and "type" keys, so the keys must
         * match there.
         */
        fun create(roomId: Int, type: Int): StarHelpingUserFragment {
            return StarHelpingUserFragment().apply {
                arguments = Bundle().apply {
                    putInt("roomId", roomId)
                    putInt("type", type)
                }
            }
        }

        /**
         *  当前的用户类型
         */
        const val TYPE_CURRENT = 0

        /**
         * 历史的用户类型
         */
        const val TYPE_HISTORY = 1
    }

    private lateinit var binding: FragmentStarHelpingUserBinding


    private var roomId: Int = 0
    var type: Int = 0
    /**
     * The adapter holds this same list instance, and the observer changes it through adapter.list.
     */
    private val list: ArrayList<LiveStarHelpUser> = arrayListOf()

    private val viewModel: StarViewModel by lazy {
        ViewModelProvider(this)[StarViewModel::class.java]
    }
    private val adapter: StarPlanHelpAdapter by lazy { StarPlanHelpAdapter(list) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStarHelpingUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initView must run first: it sets roomId and type, which the listeners and the first request
     * use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        bindListener()
        observe()
    }

    private fun initView(): FragmentStarHelpingUserBinding {
        return binding.apply {
            // Bundle.getInt gives 0 for a missing key, so a missing type falls back to
            // TYPE_CURRENT. The elvis only applies when there are no arguments at all.
            roomId = arguments?.getInt("roomId")?: 0
            type = arguments?.getInt("type")?: 0
            rvHelping.adapter = adapter
            if (type == TYPE_CURRENT) viewModel.refreshStarHelpUsersCurrent(roomId) else viewModel.reqStarHelpUsersHistory(roomId)
        }
    }

    private fun bindListener(): FragmentStarHelpingUserBinding {
        return binding.apply {
            layoutRefresh.setOnRefreshListener {
                if (type == TYPE_CURRENT) viewModel.refreshStarHelpUsersCurrent(roomId) else viewModel.reqStarHelpUsersHistory(roomId) }
            // The adapter calls this from onBindViewHolder when the footer row is bound, so the
            // next page loads as soon as the footer scrolls into view.
            adapter.onLoadMoreListener = {
                if (type == TYPE_CURRENT) viewModel.loadMoreStarHelpUsersCurrent(roomId) else viewModel.loadMoreStarHelpUsersHistory(roomId)
            }
        }
    }

    private fun observe() {
        // The triple carries the page data, whether more pages exist, and whether this result
        // replaces the list.
        viewModel.starHelpUserLiveData.observe(viewLifecycleOwner, DefaultObserver { triple ->
            val userWrap = triple.first
            val haveMore = triple.second
            val isRefresh = triple.third
            // The spinner is stopped for both refresh and load-more results.
            binding.layoutRefresh.isRefreshing = false
            if (isRefresh) {
                adapter.list.clear()
            }
            adapter.list.addAll(userWrap.users)
            // This is set before notifyDataSetChanged, so the item count and the footer position
            // match the new page.
            adapter.loadMoreEnable = haveMore
            adapter.notifyDataSetChanged()
            // If a refresh returns zero users, the list is empty and NoContentState is shown.
            if (adapter.list.isNotEmpty()) {
                binding.layoutState.setState(CommonStateLayout.State.ContentState)
            } else {
                binding.layoutState.setState(CommonStateLayout.State.NoContentState())
            }
            // Only the first reward is shown. When helpRewards is null or empty, the gain views
            // keep whatever they showed before.
            userWrap.helpRewards?.takeIf {
                it.isNotEmpty()
            }?.let { rewards ->
                val reward = rewards[0]
                binding.tvHelpGainWy.visibility = View.VISIBLE
                binding.tvHelpGainWy.text = String.format(getString(R.string.live_star_help_current_gain), reward.num)
                binding.ivHelpGain.loadImage(QiniuUtils.getVersionUrl(reward.icon ?:"", QiniuUtils.WIDTH_300))
                binding.flHelpGain.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Binds one row per user, plus an optional footer row at the end that starts loading more.
     */
    inner class StarPlanHelpAdapter(val list: ArrayList<LiveStarHelpUser>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val TYPE_NORMAL = 0
        var loadMoreEnable = false
        lateinit var onLoadMoreListener: () -> Unit
        val TYPE_LOADING = 1
        inner class StarHelpVH(val binding: ItemStarHelpBinding): RecyclerView.ViewHolder(binding.root)
        inner class FootVH(val binding: ItemLoadMoreBinding): RecyclerView.ViewHolder(binding.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_LOADING) {
                // Both bindings are made by calling their static inflate(LayoutInflater,
                // ViewGroup, boolean) through reflection with a null receiver. Passing false
                // leaves attaching the row to RecyclerView.
                FootVH(ItemLoadMoreBinding::class.java.getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                ).invoke(null, LayoutInflater.from(parent.context), parent, false) as ItemLoadMoreBinding)
            } else {
                StarHelpVH(ItemStarHelpBinding::class.java.getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                ).invoke(null, LayoutInflater.from(parent.context), parent, false) as ItemStarHelpBinding)
            }
        }

        override fun getItemCount(): Int {
            return if (loadMoreEnable) {
                // The footer is added only when the list has users. For example, 20 users with
                // more pages gives 21 items, with the footer at position 20. An empty list gives 0
                // items, so no load is triggered.
                if(list.isNotEmpty()) list.size + 1 else 0
            }else {
                list.size
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_LOADING) {
                // Guards against binding the footer before bindListener has set the listener,
                // which would otherwise throw on the lateinit access.
                if(holder is FootVH && this::onLoadMoreListener.isInitialized) {
                    onLoadMoreListener.invoke()
                }
            } else if(holder is StarHelpVH) {
                // Here position is below list.size, because the only extra position is the footer
                // at the end.
                val user = list[position]
                holder.binding.apply {
                    bzivAvatar.load(user.icon, user.headCardIcon, user.headdress)
                    tvName.text = user.nickname
                    tvCount.text = "${user.exp}"
                    bzivAvatar.setOnClickListener {
                        EventBus.getDefault().post(UserCardEvent("star_helping", user.accountId))
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The footer is the last position only when loadMoreEnable is true. With an empty list
            // itemCount is 0, so no position reaches here.
            return if (loadMoreEnable && position == itemCount - 1) {
                TYPE_LOADING
            }else {
                TYPE_NORMAL
            }
        }
    }
}
