/*
 * Shows recharge reward bags as up to four tabs over a pager that cannot be swiped, each page
 * listing the bag's awards in a grid. initView builds the pager adapter and four reusable tab
 * bindings, then asks the view model to load. observe receives the list, keeps period types 1 to
 * 4, fills the pager, rebuilds the tab row and picks a starting page by score. setCurrentItem
 * keeps the tab styling, the arc backgrounds, the pager page and the recharge button label in
 * step, and records the choice in selectIndex. The button listeners and openBuyDialog read
 * selectIndex, and openBuyDialog routes by the type given to instance().
 */
package com.dorbetia.live.rechargewelfare

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagAwardItem
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigUpdateRsp
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagItem
import com.dorbetia.live.base.event.BuyToCustomEvent
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.utils.CenterAlignImageSpan
import com.dorbetia.live.base.utils.getActivity
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.getDrawable
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment
import com.dorbetia.live.base.widget.recycler.common.RCommonAdapter
import com.dorbetia.live.base.widget.recycler.common.RCommonViewHolder
import com.dorbetia.live.databinding.ItemRechargeWelfareTabBinding
import com.dorbetia.live.databinding.ItemWelfareVpBinding
import com.dorbetia.live.databinding.LayoutRechrgeWelfareDialogBinding
import com.dorbetia.live.databinding.LayoutVpWelfareBinding
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.gift.GiftUtils
import com.dorbetia.live.rechargewelfare.bean.DismissBuyDialogEvent
import com.dorbetia.live.viewmodel.RechargeWelfareViewModel
import com.dorbetia.live.widget.dialog.BuyDialogKt
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeWelfareDialog : BaseDialogFragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use, which is
     * in initView or observe.
     */
    private val rechargeViewModel: RechargeWelfareViewModel by lazy {
        ViewModelProvider(this)[RechargeWelfareViewModel::class.java]
    }
    override fun getLayoutResId(): Int = R.layout.layout_rechrge_welfare_dialog

    /**
     * Four tab bindings are created once in initTabs and reused; tab i always stands for pager
     * page i, so a tab's click index is also its page index.
     */
    private val tabs = mutableListOf<ItemRechargeWelfareTabBinding>()
    /**
     * Page last chosen through setCurrentItem, starting at 0; the confirm and recharge listeners
     * and openBuyDialog read it to find the current bag.
     */
    private var selectIndex = 0
    private val viewBinding by FragmentViewBindingDelegate(this) {
        LayoutRechrgeWelfareDialogBinding.inflate(layoutInflater)
    }
    private lateinit var adapter: VPAdapter
    /**
     * Set only through instance(); 0 means no preferred bag, otherwise the bag with this id wins
     * the default selection in observe.
     */
    private var showConfigId: Int = 0
    /**
     * Chooses which of the three routes openBuyDialog takes.
     */
    private var type: Int = TYPE_DEFAULT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container arguments are not used; the delegate inflates the binding
        // from the fragment's own layoutInflater.
        return viewBinding.root
    }

    override fun initView() {
        TypeFaceHelper.getCurrentTitleTypeface()?.let { typeface ->
            viewBinding.tvTitle.typeface = typeface
        }

        adapter = VPAdapter(requireContext())
        viewBinding.vpWelfare.adapter = adapter
        // With swiping off, pages change only through setCurrentItem, so the highlighted tab and
        // the visible page cannot drift apart.
        viewBinding.vpWelfare.isUserInputEnabled = false

        // The result arrives later through rechargeLiveData in observe, which fills the pager and
        // tabs.
        rechargeViewModel.rechargeRewardInfo()
        initTabs()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so onRechargeConfigUpdateEvent only
        // runs while the view and its bindings exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun observe() {
        super.observe()
        rechargeViewModel.rechargeLiveData.observe(this) { datas ->
            val type1_2_3_4 = datas?.filter {
                it.periodType == 1 ||
                        it.periodType == 2 ||
                        it.periodType == 3 ||
                        it.periodType == 4
            }
            adapter.addDatas(type1_2_3_4, isClear = true)

            resetTabs(type1_2_3_4)

            // the configured bag ranks first, then unfinished bags, then by period type
            val selectedList = MutableList(type1_2_3_4?.size ?: 0) { 0 }
            // Scores add up as 1000 for the configured id, 100 for status other than 3, and 4, 3,
            // 2 or 1 for period types 4, 1, 2, 3. Example with showConfigId 0: [type 1 status 3,
            // type 2 status 1, type 4 status 3] scores [3, 102, 4], so index 1 is chosen.
            type1_2_3_4?.forEachIndexed { index, item ->
                if (showConfigId != 0 && item.id == showConfigId) {
                    selectedList[index] += 1000
                }
                if (item.status != 3) {
                    selectedList[index] += 100
                }
                val priority = when (item.periodType) {
                    4 -> 4
                    1 -> 3
                    2 -> 2
                    3 -> 1
                    else -> 0
                }
                selectedList[index] += priority
            }
            var maxPriority = -1
            // Keeps the first index with the highest score, because a tie is not greater; an empty
            // list leaves -1, which setCurrentItem ignores.
            selectedList.forEachIndexed { index, priority ->
                if (maxPriority == -1 || priority > selectedList[maxPriority]) {
                    maxPriority = index
                }
            }
            val defaultIndex = maxPriority
            setCurrentItem(defaultIndex)
        }
    }

    override fun bindListener() {
        viewBinding.tvConfirm.setOnClickListener {
            // The dialog closes before the report; the report still reads the bag of the current
            // page through selectIndex.
            dismissAllowingStateLoss()
            adapter.getItem(selectIndex)?.let { item ->
                RechargeSaDataUtil.reportRechargeGiftPopBtnClick(item.periodType, "我知道了")
            }
        }
        viewBinding.tvRecharge.setOnClickListener {
            // openBuyDialog runs after dismissal, but it only uses the adapter and fields held by
            // this object.
            dismissAllowingStateLoss()
            openBuyDialog(requireContext())
            // The reported label follows the button text: the fixed label for status 3, otherwise
            // one that includes shortOfMoney.
            adapter.getItem(selectIndex)?.let { item ->
                val btnContent = if (item.status == 3) {
                    "前往充值"
                } else {
                    "充值${item.shortOfMoney}元"
                }
                RechargeSaDataUtil.reportRechargeGiftPopBtnClick(item.periodType, btnContent)
            }
        }
    }

    private fun initTabs() {
        // Cleared first so a second initView does not add extra tabs; four bindings are also the
        // most tabs resetTabs will show.
        tabs.clear()
        tabs.add(createTab())
        tabs.add(createTab())
        tabs.add(createTab())
        tabs.add(createTab())
        tabs.forEachIndexed { index, view ->
            view.root.setOnClickListener {
                setCurrentItem(index)
                adapter.getItem(index)?.let { item ->
                    RechargeSaDataUtil.reportRechargeGiftPopTabClick(item.periodType)
                }
            }
        }

        viewBinding.bgLeft.setShape(1)
        viewBinding.bgRight.setShape(2)
    }

    private fun resetTabs(datas: List<RechargeRewardBagItem>?) {
        // Every child is removed, spacers included, so the reused tab roots have no parent when
        // they are added again below.
        viewBinding.llTabs.removeAllViews()
        val tabSize = (datas?.size ?: 0).coerceAtMost(tabs.size)
        if (tabSize > 0) {
            // Tab width shrinks with the count: 1 or 2 tabs get 141dp each, 3 get 93dp, and 4 get
            // 69dp.
            val width = when (tabSize) {
                1, 2 -> getDp(141)
                3 -> getDp(93)
                else -> getDp(69)
            }
            for (i in 0 until tabSize) {
                val tabBinding = tabs[i]
                viewBinding.llTabs.addView(tabBinding.root, width, ViewGroup.LayoutParams.MATCH_PARENT)
                // datas is non-null here because tabSize is above 0 only when datas is non-null; i
                // stays below both the list and tab sizes.
                tabBinding.tvTab.text = datas!![i].name
                // A spacer goes between tabs but not after the last one, so three tabs give tab,
                // space, tab, space, tab.
                if (tabSize != 1 && i != tabSize - 1) {
                    val divider = createDivider()
                    viewBinding.llTabs.addView(divider, createDividerLp())
                }
            }
        }
    }

    private fun createTab(): ItemRechargeWelfareTabBinding {
        return ItemRechargeWelfareTabBinding.inflate(layoutInflater)
    }

    private fun createDivider(): View {
        return Space(context)
    }

    private fun createDividerLp(): LinearLayout.LayoutParams {
        // Zero width with weight 1 makes every spacer take an equal share of the row width the
        // tabs leave over.
        return LinearLayout.LayoutParams(0, 1).also {
            it.weight = 1f
        }
    }

    private fun setCurrentItem(index: Int) {
        // The bound is the four tabs, not the loaded pages; for an index past the last page,
        // getItem returns null, so the button text and the report are skipped.
        if (index < 0 || index >= tabs.size) {
            return
        }
        selectIndex = index
        // Every tab is restyled on each call, so exactly one tab carries the selected background
        // and text color afterwards.
        tabs.forEachIndexed { tabIndex, view ->
            val root = view.root
            if (tabIndex == index) {
                root.setBackgroundResource(R.drawable.shape_ff1dc_corner_10)
                view.tvTab.setTextColor(getColor(R.color.live_main_color))
                // Both edges at 0, or a pending layout of the tab row, means the tab's edges are
                // not current yet. The arc is placed after the next layout pass, and the listener
                // removes itself so it runs once.
                if (viewBinding.llTabs.isLayoutRequested || (root.left == 0 && root.right == 0)) {
                    root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            updateArc(root)
                        }

                    })
                } else {
                    updateArc(root)
                }
            } else {
                root.setBackgroundResource(R.drawable.gradient_ffe3a3_to_ffc14a)
                view.tvTab.setTextColor(Color.parseColor("#91542f"))
            }
        }
        // false jumps straight to the page without a scroll animation.
        viewBinding.vpWelfare.setCurrentItem(index, false)
        adapter.getItem(index)?.let { item ->
            viewBinding.tvRecharge.text = if (item.status == 3) {
                getString(R.string.live_recharge_welfare_go_recharge)
            } else {
                getString(R.string.live_recharge_welfare_go_recharge_mount, item.shortOfMoney.toString())
            }
            RechargeSaDataUtil.reportRechargeGiftPopShow(item.periodType, if (item.status == 3) "已完成" else "未完成")
        }
    }

    /**
     * Shows both arc views around the selected tab: the left arc starts 11dp before the tab's left
     * edge and the right arc starts at its right edge. Example: a tab spanning 162 to 255 px gives
     * bgLeft a left margin of 162 minus 11dp and bgRight a left margin of 255.
     */
    fun updateArc(view: View) {
        viewBinding.bgLeft.visibility = View.VISIBLE
        (viewBinding.bgLeft.layoutParams as RelativeLayout.LayoutParams).apply {
            leftMargin = view.left - getDp(11)
        }
        viewBinding.bgRight.visibility = View.VISIBLE
        (viewBinding.bgRight.layoutParams as RelativeLayout.LayoutParams).apply {
            leftMargin = view.right
        }
        // Changing the margins in place does not move the views until a layout is requested, so
        // this makes the new arc positions take effect.
        viewBinding.llTabsBg.requestLayout()
    }

    /**
     * Spaces a grid of three items per row. In full rows, the left item gets 7.5dp outside and
     * 1.5dp inside, the right item is mirrored, and the middle item gets 4.5dp on both sides.
     * Every data item gets 6dp below.
     */
    class DividerGridItemDecoration : RecyclerView.ItemDecoration() {
        private val midDivider = getDp(4.5)
        private val sideDivider = getDp(7.5)
        private val sideOtherDivider = getDp(1.5)
        private val bottomDivider = getDp(6)

        /**
         * Side inset for a last row with a single item spanning the full row, which keeps its
         * content near the middle.
         */
        private val extraSideDivider = getDp(98.5)

        /**
         * Outer and inner insets for the two items of a last row that holds two.
         */
        private val extra2SideDivider = getDp(53)
        private val extra2OtherSideDivider = getDp(3)

        /**
         * Must match the 2-of-6 span size in WelfareAdapter and the modulo 3 in its
         * getItemViewType, or the columns computed here will not match the real layout.
         */
        private val realSpanCount = 3

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val viewLayoutPosition = layoutParams.viewLayoutPosition
            val adapter = parent.adapter
            // Only an RCommonAdapter is handled; with any other adapter outRect keeps the values
            // it came in with.
            if (adapter is RCommonAdapter<*>) {
                // Header and footer positions fall outside the data range and get the default
                // offsets.
                if (viewLayoutPosition < adapter.headerCount || viewLayoutPosition >= adapter.headerCount + adapter.dataCount) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                // index is the column from the first data item; extra is the number of items in an
                // unfilled last row. Example: dataCount 8 gives extra 2, so the last row holds
                // data items 6 and 7, at columns 0 and 1.
                val index = (viewLayoutPosition - adapter.headerCount) % realSpanCount
                val extra = adapter.dataCount % realSpanCount
                if (extra != 0 && viewLayoutPosition >= adapter.headerCount + (adapter.dataCount - extra)) {
                    if (extra != 1) {
                        if (index == 0) {
                            // The Kotlin index set on Rect calls set(left, top, right, bottom), so
                            // this sets left 53dp, top 0, right 3dp and bottom 6dp.
                            outRect[extra2SideDivider, 0, extra2OtherSideDivider] = bottomDivider
                        } else {
                            outRect[extra2OtherSideDivider, 0, extra2SideDivider] = bottomDivider
                        }
                    } else {
                        outRect[extraSideDivider, 0, extraSideDivider] = bottomDivider
                    }
                } else {
                    if (index == 0) {
                        outRect[sideDivider, 0, sideOtherDivider] = bottomDivider
                    } else if (index == realSpanCount - 1) {
                        outRect[sideOtherDivider, 0, sideDivider] = bottomDivider
                    } else {
                        outRect[midDivider, 0, midDivider] = bottomDivider
                    }
                }
            }
        }
    }

    /**
     * Pager adapter with one page per reward bag, in the order received.
     */
    class VPAdapter(
        private val mContext: Context
    ) : RecyclerView.Adapter<VPHolder>() {
        private val mDatas = mutableListOf<RechargeRewardBagItem>()

        fun addDatas(
            datas: List<RechargeRewardBagItem>?,
            isClear: Boolean
        ) {
            // With isClear, the old pages go even when the new list is null or empty, and the
            // pager is refreshed to show none.
            if (isClear) {
                mDatas.clear()
            }
            if (datas.isNullOrEmpty()) {
                if (isClear) {
                    notifyDataSetChanged()
                }
                return
            }
            // Every item is copied as is; the list is non-empty at this point.
            val validRewardBytes: MutableList<RechargeRewardBagItem> = ArrayList()
            for (data in datas) {
                validRewardBytes.add(data)
            }
            if (validRewardBytes.size > 0) {
                // Appending notifies only the new range. Example: with 2 pages held, adding 3
                // notifies an insert of 3 at position 2. Clearing falls through to a full refresh
                // below.
                val start = mDatas.size
                mDatas.addAll(validRewardBytes)
                if (!isClear) {
                    notifyItemRangeInserted(start, validRewardBytes.size)
                    return
                }
            }
            if (isClear) {
                notifyDataSetChanged()
            }
        }

        /**
         * Returns null outside the range, so callers can ask for selectIndex before any data has
         * loaded.
         */
        fun getItem(position: Int): RechargeRewardBagItem? {
            if (position < 0 || position >= mDatas.size) {
                return null
            }
            return mDatas[position]
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VPHolder {
            return VPHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_vp_welfare, parent, false)
            )
        }

        override fun onBindViewHolder(holder: VPHolder, position: Int) {
            holder.setup(mDatas[position])
        }

        override fun getItemCount(): Int {
            return mDatas.size
        }
    }

    /**
     * One pager page. Each holder owns its own award adapter, header and footer views, all created
     * once and reused on every setup.
     */
    class VPHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * Six spans with normal items taking 2 give three columns; the last-row view types
             * take 6 or 3 spans.
             */
            const val SPAN_COUNT = 6
        }

        private val rAdapter: WelfareAdapter
        private val headerView: View
        private val footerView: View
        private val viewBinding: LayoutVpWelfareBinding

        init {
            rAdapter = WelfareAdapter(itemView.context)
            headerView =
                View.inflate(itemView.context, R.layout.item_welfare_vp_header, null)
            footerView =
                View.inflate(itemView.context, R.layout.item_welfare_vp_footer, null)
            viewBinding = LayoutVpWelfareBinding.bind(itemView)

            viewBinding.recyclerWelfare.layoutManager = GridLayoutManager(itemView.context, SPAN_COUNT)
            // The decoration is added once here in init, so rebinding the holder never stacks
            // extra decorations.
            viewBinding.recyclerWelfare.addItemDecoration(DividerGridItemDecoration())
            rAdapter.addHeaderView(headerView)
            rAdapter.addFooterView(footerView)
            viewBinding.recyclerWelfare.adapter = rAdapter
        }

        fun setup(item: RechargeRewardBagItem) {
            val tip1 = when (item.periodType) {
                4 -> getString(R.string.live_recharge_welfare_dialog_tip1)
                1 -> getString(R.string.live_recharge_welfare_dialog_tip2)
                2 -> getString(R.string.live_recharge_welfare_dialog_tip3)
                3 -> getString(R.string.live_recharge_welfare_dialog_tip4)
                else -> ""
            }
            // The footer tip depends only on period type; an unknown type clears it to an empty
            // string.
            footerView.findViewById<TextView>(R.id.tv_tip1)?.text = tip1

            val desc = parseRules(item)
            headerView.findViewById<TextView>(R.id.tv_desc)?.text = desc

            // The done badge shows only for status 3; the Chinese-language drawable is set only
            // when the language is Chinese, otherwise the layout's own image is kept.
            if (item.status == 3) {
                if (MultiLanguage.isZh()) {
                    viewBinding.ivDone.setImageResource(R.drawable.icon_recharge_welfare_done_zh)
                }
                viewBinding.ivDone.visibility = View.VISIBLE
            } else {
                viewBinding.ivDone.visibility = View.GONE
            }

            // The status is set before the awards are loaded, so any bind that follows reads the
            // new value in convert.
            rAdapter.updateStatus(item.status)
            rAdapter.addDatas(item.awards ?: emptyList(), true)
        }

        /**
         * Builds the header text. The template depends on period type and on whether status is 3;
         * the other templates also take shortOfMoney. Then the first " @ " becomes a 13dp diamond
         * icon.
         */
        private fun parseRules(item: RechargeRewardBagItem): CharSequence {
            // " @ " marks where the diamond icon is drawn
            val substring = getString(R.string.live_recharge_welfare_substring, item.totalWorth) + " @ "

            val content = when (item.periodType) {
                4 -> {
                    if (item.status == 3) {
                        getString(R.string.live_recharge_welfare_dialog_tip7, item.money.toString(), substring)
                    } else {
                        getString(
                            R.string.live_recharge_welfare_dialog_tip6,
                            item.money.toString(),
                            substring,
                            item.shortOfMoney.toString()
                        )
                    }
                }
                1 -> {
                    if (item.status == 3) {
                        getString(R.string.live_recharge_welfare_dialog_tip9, item.money.toString(), substring)
                    } else {
                        getString(
                            R.string.live_recharge_welfare_dialog_tip8,
                            item.money.toString(),
                            substring,
                            item.shortOfMoney.toString()
                        )
                    }
                }
                2 -> {
                    if (item.status == 3) {
                        getString(R.string.live_recharge_welfare_dialog_tip11, item.money.toString(), substring)
                    } else {
                        getString(
                            R.string.live_recharge_welfare_dialog_tip10,
                            item.money.toString(),
                            substring,
                            item.shortOfMoney.toString()
                        )
                    }
                }
                3 -> {
                    if (item.status == 3) {
                        getString(R.string.live_recharge_welfare_dialog_tip13, item.money.toString(), substring)
                    } else {
                        getString(
                            R.string.live_recharge_welfare_dialog_tip12,
                            item.money.toString(),
                            substring,
                            item.shortOfMoney.toString()
                        )
                    }
                }
                else -> ""
            }

            // The span covers the three characters of " @ ", so the icon replaces the
            // space-at-space run; text without the marker is returned plain.
            val index = content.indexOf(" @ ")
            if (index >= 0) {
                val ssb = SpannableString(content)
                getDrawable(R.drawable.live_diamond_icon_new).apply {
                    setBounds(0, 0, getDp(13), getDp(13))
                    ssb.setSpan(
                        CenterAlignImageSpan(this),
                        index,
                        index + 3,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                return ssb
            }
            return content
        }
    }

    /**
     * Award grid for one bag, with an incomplete last row laid out apart from the full rows.
     */
    class WelfareAdapter(context: Context) : RCommonAdapter<RechargeRewardBagAwardItem>(context, R.layout.item_welfare_vp) {
        companion object {
            const val TYPE_LAST_ROW_1 = 1
            const val TYPE_LAST_ROW_2 = 2
            const val TYPE_LAST_ROW_3 = 3
        }

        /**
         * Copied from the bag; status 3 draws every award at half opacity.
         */
        private var status = 0

        fun updateStatus(status: Int) {
            this.status = status
        }

        // items of an incomplete last row get their own view types
        override fun getItemViewType(position: Int): Int {
            // Only view type 0 from the base adapter is remapped; other types are returned
            // unchanged.
            var viewType = super.getItemViewType(position)
            if (viewType == 0) {
                // Example with one header: dataCount 7 leaves 1 in the last row, so position 7 is
                // TYPE_LAST_ROW_1. dataCount 8 leaves 2, so position 7 is TYPE_LAST_ROW_2 and
                // position 8 is TYPE_LAST_ROW_3.
                val lastRowCount = dataCount % 3
                if (lastRowCount != 0 && position >= headerCount + (dataCount - lastRowCount)) {
                    viewType = TYPE_LAST_ROW_1
                    if (lastRowCount != 1) {
                        viewType = if ((position - headerCount) % 3 == 0) TYPE_LAST_ROW_2 else TYPE_LAST_ROW_3
                    }
                }
            }
            return viewType
        }

        override fun convert(vh: RCommonViewHolder, position: Int) {
            // The binding is bound again on every convert; bind only looks up the child views of
            // the existing item view.
            val viewBinding = ItemWelfareVpBinding.bind(vh.itemView)

            val item = getItem(position)

            vh.itemView.alpha = if (status == 3) 0.5f else 1f
            viewBinding.tvName.text = item?.name ?: ""
            viewBinding.tvDesc.text = item?.desc ?: ""

            viewBinding.tvPrice.text = item?.worth.toString()
            Glide.with(mContext).load(item?.icon).into(viewBinding.ivIcon)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The span lookup is set only when the list uses a GridLayoutManager. With six spans,
            // a row holds three normal items, one TYPE_LAST_ROW_1 item, or two TYPE_LAST_ROW_2 and
            // TYPE_LAST_ROW_3 items.
            recyclerView.layoutManager?.run {
                if (this is GridLayoutManager) {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val itemViewType = getItemViewType(position)
                            return when (itemViewType) {
                                // these view types take the whole row
                                -667, -666, -660 -> spanCount
                                TYPE_LAST_ROW_1 -> spanCount
                                TYPE_LAST_ROW_2, TYPE_LAST_ROW_3 -> spanCount / 2
                                else -> {
                                    2
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeConfigUpdateEvent (event: RechargeRewardBagConfigUpdateRsp) {
        if (event.hasConfig) {
            rechargeViewModel.rechargeRewardInfo()
        } else {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "RechargeWelfareDialog"

        const val TYPE_DEFAULT = 0
        const val TYPE_DIALOG = 1
        const val TYPE_CANCEL = 2
        /**
         * Values are set straight on the new instance. A configId of 0 means no preferred bag, and
         * the default type opens the diamond purchase activity.
         */
        fun instance(configId: Int = 0, type: Int = TYPE_DEFAULT): RechargeWelfareDialog {
            return RechargeWelfareDialog().also {
                it.showConfigId = configId
                it.type = type
            }
        }
    }

    private fun openBuyDialog(context: Context) {
        // Status 3 or no current bag gives 0; otherwise shortOfMoney is scaled by 100. Example:
        // shortOfMoney 30 gives 3000.
        val amount = if (adapter.getItem(selectIndex)?.status == 3) {
            0
        } else {
            adapter.getItem(selectIndex)?.shortOfMoney?.times(100) ?: 0
        }
        // Outside portrait, the dialog asks for portrait and closes itself, then goes on; after
        // the login check it posts DismissBuyDialogEvent and shows the buy dialog.
        if (type == TYPE_DIALOG) {
            val currentActivity = getActivity()
            if (currentActivity?.resources?.configuration?.orientation != Configuration.ORIENTATION_PORTRAIT) {
                EventBus.getDefault().post(GiftUtils.ForceToPortraitEvent("openBuyDialog"))
                //强制切回竖屏，再关掉自己
                dismissAllowingStateLoss()
            }
            if (LiveCheckLoginUtils.checkLogin(context, "充值福利弹窗#点击充值")) {
                EventBus.getDefault().post(DismissBuyDialogEvent(System.currentTimeMillis()))
                val activity = context.getActivity()
                // The buy dialog is shown only when an activity is found for the context; a preset
                // amount is passed only when it is above 0.
                if (activity != null) {
                    val buyDialog = BuyDialogKt().from("充值福利弹窗")
                    if (amount > 0) {
                        buyDialog.amount(amount)
                    }
                    buyDialog.showAllowingStateLoss(activity.supportFragmentManager, "充值弹窗")
                }
            }
        } else if (type == TYPE_CANCEL) {
            // Posts the amount, 0 included, without a login check.
            EventBus.getDefault().post(BuyToCustomEvent(amount))
        } else {
            // After the login check, the purchase activity starts; the "amount" extra is added
            // only when the amount is above 0.
            if (LiveCheckLoginUtils.checkLogin(context, "充值福利弹窗#点击充值")) {
                val intent = Intent(context, LiveBuyDiamondActivityKt::class.java)
                if (amount > 0) {
                    intent.putExtra("amount", amount)
                }
                context.startActivity(intent)
            }
        }
    }
}
