/*
 * Shows a live room's ranking list in a pull-to-refresh panel, with a pinned row for the current
 * viewer beneath it. Subclasses supply the view model through onCreateViewModel, the tip text, the
 * data request, and an observe() that passes two LiveData streams to the protected observe
 * overload. onViewCreated runs setup in a fixed order: view model, views, EventBus registration,
 * login button, observers, then the first request. Later reloads come from pull-to-refresh and
 * from login events for types 1, 2 or 4. RankAdapter's VH binds each LiveRankingListItem and is
 * also reused to build the viewer's own row.
 */
package com.dorbetia.live.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.RecyclerView

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.fragment.FragmentView
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.MathUtils
import com.dorbetia.live.base.utils.getScreenHeight
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.view.delegate.PullRefreshUiDelegateImpl
import com.dorbetia.live.base.view.delegate.UiDelegate
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.rank.LiveRankingListItem
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.FragmentLiveRankBinding
import com.dorbetia.live.databinding.ItemLiveRankBinding
import com.dorbetia.live.widget.dialog.UserCardDialog
import com.dorbetia.sawa.base.extension.debugLongClick
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 直播间排行榜
 */
abstract class LiveRankFragment(
    context: Context,
    var roomId: Int,
    val roomDetail: RoomDetail,
    var isAudienceLink: Boolean
) : FragmentView(context) {
    companion object {
        const val TAG = "LiveRankFragment"
    }

    /**
     * Assigned in onCreateView; reading it earlier, including through layout_my_rank, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLiveRankBinding

    /**
     * 当前排行榜类型
     */
    open var type = 0

    /**
     * Passed to every UserCardDialog opened from a row; stays null until some caller assigns it.
     */
    var isManager:IsManager? = null
    /**
     * A single adapter instance whose inner VH class also builds the pinned "my rank" row, so that
     * row looks and clicks like a list row.
     */
    val adapter = RankAdapter()

    private val layout_my_rank
        get() = binding.layoutMyRank

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogManager.d(TAG) { "onCreate" }
    }

    inner class RankAdapter : RecyclerView.Adapter<RankAdapter.VH>() {
        /**
         * Replaced as a whole by setList rather than mutated in place.
         */
        var mList: ArrayList<LiveRankingListItem> = ArrayList()

        inner class VH(val binding: ItemLiveRankBinding) : RecyclerView.ViewHolder(binding.root) {

            // Last item bound to this holder; it stays null for rows built with notLogin, so
            // clicking those opens no dialog.
            private var rank: LiveRankingListItem? = null

            // Indexes 0 to 2 are for ranks 1 to 3, and the last entry is for every other rank.
            private val rankColor = listOf("#FF1B1A", "#FF8D08", "#FFD703", "#CECECE")

            private val extra = if (DevConstants.isMaiJingxing) {
                getString(R.string.live_debug_extra)
            } else {
                ""
            }

            init {
                // A click opens the user card first, then reports the click to Sensors analytics.
                itemView.setOnClickListener {
                    onItem(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                itemView.debugLongClick(this) { rank.toString() }
            }

            fun onBindView(rank: LiveRankingListItem) {
                this.rank = rank
                // For example, ranking 2 picks rankColor[1] and ranking 7 falls to the last entry.
                val rankingColor = when ((rank.ranking)) {
                    1, 2, 3 -> Color.parseColor(rankColor[rank.ranking - 1])
                    else -> Color.parseColor(rankColor.last())
                }
                binding.rankAvatarView.load(
                    rank.icon,
                    rank.headCardIcon,
                    rank.headdress
                )
                // The top three show a medal image. The number text is made INVISIBLE there,
                // keeping its space, while in the other branch the image is GONE.
                if (rank.ranking in 1..3) {
                    binding.tvRankNum.visibility = View.INVISIBLE
                    binding.ivRankNum.visibility = View.VISIBLE
                    val resIds = listOf(
                        R.drawable.ic_live_rank_number_1,
                        R.drawable.ic_live_rank_number_2,
                        R.drawable.ic_live_rank_number_3
                    )
                    binding.ivRankNum.setImageResource(resIds[rank.ranking - 1])
                } else {
                    binding.ivRankNum.visibility = View.GONE
                    binding.tvRankNum.visibility = View.VISIBLE
                    // This branch only runs for rankings outside 1..3, so the 24f size applies
                    // only to 0 or negative values.
                    binding.tvRankNum.textSize = if (rank.ranking <= 3) 24f else 16.5f
                    // For example, 0 gives "-", 57 gives "57", and 100 or more gives "99+".
                    binding.tvRankNum.text = when {
                        rank.ranking == 0 -> "-"
                        rank.ranking < 100 -> "${rank.ranking}"
                        else -> "99+"
                    }
                    binding.tvRankNum.setTextColor(rankingColor)
                }
                binding.tvName.text = rank.nickname
                // Status is looked up per roomId on each bind; when isSmoking is set, scores are
                // masked instead of shown.
                val statDAO = RoomStatusDAO.getInstance(roomId)
                if (statDAO.isSmoking) {
                    binding.tvScore.text = "****"
                } else {
                    // Scores below 10000 show as is; 123456 becomes 12.3456, which is passed with
                    // scale 2 to getScaleRoundDown and suffixed with "w".
                    binding.tvScore.text = if (rank.score < 10000) "${rank.score}"
                    else "${MathUtils.getScaleRoundDown(2, rank.score / 10000.0)}w"
                }
                // Holders are recycled, so each optional view gets its visibility set both ways on
                // every bind; otherwise a previous item's state would remain.
                if (rank.isOnline) {
                    binding.flLiving.visibility = View.VISIBLE
                } else {
                    binding.flLiving.visibility = View.GONE
                }
                val streamerLevelView = binding.streamerLevelView
                if (rank.streamerLevel != null) {
                    streamerLevelView.visibility = View.VISIBLE
                    streamerLevelView.updateLevelInfo(rank.streamerLevel!!)
                } else {
                    streamerLevelView.visibility = View.GONE
                }
                // Forced to LTR only in live mode; nothing here sets it back for other modes.
                if (LiveBridge.isLive()){
                    streamerLevelView.layoutDirection=View.LAYOUT_DIRECTION_LTR
                }

                val accountLevelView = binding.accountLevelView
                // The account level is shown only when both the account and the fortune level are
                // present.
                if (rank.accountLevel != null && rank.fortuneLevel != null){
                    accountLevelView.visibility=View.VISIBLE
                    accountLevelView.setData(rank.accountLevel!!,rank.fortuneLevel)
                } else {
                    accountLevelView.visibility=View.GONE
                }

                binding.ivGender.visibility = View.VISIBLE
                binding.ivGender.loadImage(if (rank.isMale) R.drawable.ic_live_male else R.drawable.ic_live_female)

                /** 粉丝勋章 **/
                if (rank.fansLevel != null) {
                    binding.llFansLayout.visibility = View.VISIBLE
                    binding.fansLevelView.setFansLevel(rank.fansLevel!!)
                } else {
                    binding.llFansLayout.visibility = View.GONE
                }
            }

            /**
             * 未登录
             */
            fun notLogin(nickName: String, icon: String) {
                // Only the texts and, when icon is non-empty, the avatar change; visibilities stay
                // as the freshly inflated layout defines them.
                binding.tvRankNum.text = "?"
                binding.tvName.text = getString(R.string.live_ranklist_item_not_login_content)
                binding.tvScore.text = ""
                if (!TextUtils.isEmpty(icon)) {
                    binding.rankAvatarView.setAvatar(icon)
                }
            }

            private fun onItem(v: View) {
                // Opens the card for the bound item's id, with "Other" as the source and the
                // fragment's room and link state.
                rank?.let {
                    UserCardDialog(
                        v.context, it.id, roomDetail = roomDetail,
                        isManager = isManager,
                        source = "Other",
                        isAudienceLink = isAudienceLink
                    ).show()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            // attachToParent is false because RecyclerView adds the holder view itself.
            return VH(
                ItemLiveRankBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(vh: VH, position: Int) {
            vh.onBindView(getItem(position))
        }

        fun setList(list: List<LiveRankingListItem>) {
            // Copies the input, so later changes to the caller's list do not reach the adapter
            // until the next setList; notifyDataSetChanged then rebinds every row.
            mList = ArrayList(list)
            notifyDataSetChanged()
        }

        fun getItem(position: Int): LiveRankingListItem = mList[position]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveRankBinding.inflate(inflater, container, false)
        binding.root.apply {
            // Height is 410/640 of the screen height; for example, a 1280 px screen gives 820 px.
            layoutParams.height = (this@LiveRankFragment.getScreenHeight() / 640f * 410).toInt()
            layoutDirection = GlobalDirectionUtil.queryLayoutDirection()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        R.drawable.ic_live_base_toolbar_back_white
        // Order matters: the view model is built before the views, observers and first request,
        // and EventBus registration is balanced by unregister in onDestroyView.
        onCreateViewModel(PullRefreshUiDelegateImpl(binding.pullRefreshLayout))
        initViews()
        EventBus.getDefault().register(this)
        if (LiveBridge.isLive()) {
            // In live mode the whole "my rank" area is hidden, although the observer still fills
            // its inner layout.
            binding.layoutMyRankWrap.visibility = View.GONE
        }
        bind()
        observe()
        request()

    }

    abstract fun onCreateViewModel(uiDelegate: UiDelegate)

    protected fun initViews() {
        binding.rvRank.adapter = adapter
        // Keys are type values; a type without a key, such as the default 0, leaves tvLeft's text
        // unchanged.
        val tvLeftMap = mapOf(
            1 to R.string.live_ranklist_contribute,
            2 to R.string.live_ranklist_contribute,
            3 to R.string.live_ranklist_charm,
            4 to R.string.live_ranklist_contribute
        )
        // An empty tip hides the view, but the text is still assigned below.
        if (tips == "") {
            binding.tvTips.visibility = View.GONE
        }
        binding.tvTips.text = tips
        tvLeftMap[type]?.let { binding.tvLeft.text = getString(it) }
        // Each pull-to-refresh issues a new subclass request.
        binding.pullRefreshLayout.setOnRefreshListener {
            request()
        }
    }

    abstract fun request()

    protected abstract val tips: String

    override fun onDestroyView() {
        // Unregistered before super, matching the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun bind(): FragmentLiveRankBinding {
        binding.btnLogin.setOnClickListener {
            // The label passed as the second argument identifies where the login was started.
            LiveBridge.login?.toLogin(it.context, "直播间排行榜#点击登录")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return binding
    }

    abstract fun observe()

    protected fun observe(
        ranksLiveData: LiveData<List<LiveRankingListItem>>,
        myRankLiveData: LiveData<LiveRankingListItem?>
    ) {
        // Each emission replaces the adapter's whole list.
        ranksLiveData.observe(this, DefaultObserver<List<LiveRankingListItem>> { list ->
            adapter.setList(list)
        })
        // Every emission clears and rebuilds the pinned row. A non-null rank gives a bound row,
        // null while logged in hides the area, and null while logged out shows a placeholder row
        // plus the login button.
        myRankLiveData.observe(this) { rank ->
            layout_my_rank.visibility = View.VISIBLE
            layout_my_rank.removeAllViews()
            binding.btnLogin.visibility = View.GONE
            if (rank != null) {
                layout_my_rank.visibility = View.VISIBLE
                val itemBinding = ItemLiveRankBinding.inflate(
                    LayoutInflater.from(layout_my_rank.context),
                    layout_my_rank,
                    false
                )
                // Built through the adapter's holder class, so the row binds and opens the user
                // card the same way as list rows.
                val itemVH = adapter.VH(itemBinding)
                itemVH.onBindView(rank)
                layout_my_rank.addView(itemVH.itemView)
            } else {
                if (isLogin()) {
                    layout_my_rank.visibility = View.GONE
                } else {
                    val itemBinding = ItemLiveRankBinding.inflate(
                        LayoutInflater.from(layout_my_rank.context),
                        layout_my_rank,
                        false
                    )
                    val itemVH = adapter.VH(itemBinding)

                    // The stored user's nickname and icon fill the placeholder row.
                    val user = DataJavaModule.getUserInfo()
                    itemVH.notLogin(user.nickname, user.icon)

                    layout_my_rank.addView(itemVH.itemView)
                    binding.btnLogin.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 收到用户信息更新事件
     */
    @Subscribe
    fun onUserUpdate(event: UserInfoUpdateEvent) {
        // Reloads only when the login state changed, the user is now logged in, and the list type
        // is 1, 2 or 4; type 3 and others are left as they are.
        if (event.isLoginChange && isLogin() && type in listOf(
                1,
                2,
                4
            )
        ) {
            request()
        }
    }
}
