/*
 * Shows a bottom sheet of a star-plan profile for one room, with a header card filled from the
 * view model's star info and a two-page pager of gift and anchor fragments below it. The room id
 * and anchor flag arrive through the arguments bundle built by create, and initView reads them
 * before anything uses them. initView also builds the pager and asks the view model for the star
 * info. observe then fills the header when the info LiveData emits, or switches to the error image
 * when its error LiveData emits. Tapping the error image asks for the info again and refreshes
 * both pages.
 */
package com.dorbetia.live.widget.dialog.star

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.bind
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.screenHeight
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.bean.star.LiveStarInfo
import com.dorbetia.live.databinding.DialogStarPlanBinding
import com.dorbetia.live.event.UserCardEvent
import com.dorbetia.live.fragment.star.StarPlanAnchorFragment
import com.dorbetia.live.fragment.star.StarPlanGiftFragment
import com.dorbetia.live.viewmodel.StarViewModel
import com.blankj.utilcode.util.BarUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus

class StarPlanDialog : FullScreenDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFloating(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only once the dialog is created, so the navigation bar color is set
        // here through the safe-call chain and not in onCreate.
        this.dialog?.window?.let {
            //修改底部导航栏颜色
            BarUtils.setNavBarColor(it, Color.WHITE)
        }
    }

    /**
     * Casts the base class's binding to the type that onViewBinding inflates, so it is valid only
     * after that inflation.
     */
    val binding get() = mBinding as DialogStarPlanBinding

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return DialogStarPlanBinding.inflate(inflater, container, false)
    }

    private var roomId = 0
    private var isAnchor = false

    /**
     * Both fragments are lazy and capture roomId and isAnchor on first access, so initView must
     * read the arguments before initViewPager touches them, or they would keep the defaults 0 and
     * false.
     */
    private val giftFragment by lazy { StarPlanGiftFragment.create(roomId, isAnchor) }
    private val anchorFragment by lazy { StarPlanAnchorFragment.create(roomId) }
    private val viewModel by lazy { ViewModelProvider(this).get(StarViewModel::class.java) }
    private var liveStarInfo: LiveStarInfo? = null

    /**
     * Reads the arguments first, because the lazy fragments and the info request both depend on
     * roomId.
     */
    override fun initView() {
        arguments?.let {
            roomId = it.getInt("roomId")
            isAnchor = it.getBoolean("isAnchor")
        }
        setGravity(Gravity.BOTTOM)
        initViewPager()
        viewModel.reqStarInfo(roomId)
        zpNavigationBar?.let {
            setTitle(getString(R.string.live_star_plan_title, getString(R.string.badam)))
            it.titleColor(Color.WHITE)
            it.startIcon(R.drawable.live_icon_star_plan_close)
            it.endIcon(R.drawable.live_icon_star_plan_question) {
                StarExplainDialog().show(childFragmentManager, "starExplainDialog")
            }
        }
        // Sets the root height to 60% of screenHeight; for example a screenHeight of 2000 gives
        // 1200. Nothing changes if the root has no layout params yet.
        binding.root.layoutParams?.let {
            it.height = (screenHeight * 0.6f).toInt()
        }
    }

    override fun bindListener() = binding.run {
        // Retrying reloads the header info and tells both pager fragments to refresh their own
        // data.
        ivError.setOnClickListener {
            viewModel.reqStarInfo(roomId)
            giftFragment.refresh()
            anchorFragment.refresh()
        }
        ivHeadFrame.setOnClickListener {
            // Posts the user-card event only once star info has loaded; before the first emission
            // liveStarInfo is null and the tap does nothing.
            liveStarInfo?.let {
                val event = UserCardEvent("star_plan", null)
                EventBus.getDefault().post(event)
            }
        }
        // These long-press handlers are attached only when DevConstants.DEBUG is set. They switch
        // the head frame between a fixed image and an empty one, and double the reward text.
        if (DevConstants.DEBUG) {
            ivHeadFrame.setOnLongClickListener {
                if (viewModel.liveStarInfoLiveData.value!!.stageHeaddress.isEmpty()) {
                    ivHeadFrame.setFrame("http://cdn.example/live_division_headdress_X438_01_1607321998711.png")
                } else {
                    ivHeadFrame.setFrame("")
                }
                true
            }
            tvReward.setOnLongClickListener {
                tvReward.text = "" + tvReward.text + tvReward.text
                true
            }
        }
    }

    override fun observe() {
        binding.apply {
            // Each emission shows the content layout, hides the error image and fills every header
            // view from the same LiveStarInfo. The info is also kept in liveStarInfo for the
            // head-frame click.
            viewModel.liveStarInfoLiveData.observe(viewLifecycleOwner, DefaultObserver<LiveStarInfo> {
                liveStarInfo = it
                layoutContent.visibility = View.VISIBLE
                ivError.visibility = View.GONE
                ivHeadFrame.load(
                    QiniuUtils.getVersionUrl(
                        it.icon,
                        QiniuUtils.WIDTH_720
                    ),
                    stageheaddress = QiniuUtils.getVersionUrl(
                        it.stageHeaddress,
                        QiniuUtils.WIDTH_720
                    )
                )
                tvName.text = it.nickname
                tvStarLevelName.text = it.stageName
                ivStarLevelIcon.loadImage(
                    QiniuUtils.getVersionUrl(it.stageIcon, QiniuUtils.WIDTH_200)
                )
                tvStarLevel.text = it.stageLv.toString()
                ivCardBg.loadImage(it.background, dp2px(10))
                ivStageBg.loadImage(QiniuUtils.getVersionUrl(it.stageBg, QiniuUtils.WIDTH_200))
                // A level of 0 hides the stage background and the stage name. This block never
                // makes them visible again.
                if (it.level == 0) {
                    ivStageBg.visibility = View.GONE
                    tvStarLevelName.visibility = View.GONE
                }

                //等级奖励
                val sb = StringBuilder()
                // Joins the reward descriptions with commas, and the next step cuts off the
                // trailing comma. For example ["a","b"] builds "a,b," and then "a,b". When the
                // list is null or empty, tvReward keeps its previous text.
                it.reward_desc?.forEach { text ->
                    sb.append(text + ",")
                }
                if (!TextUtils.isEmpty(sb)) {
                    sb.replace(sb.length - 1, sb.length, "")
                    tvReward.text = sb
                }

                //进度条设置
                val progress = if (it.next_exp == 0) 100 else it.cur_exp * 100 / it.next_exp
                // The animated setProgress overload exists only from API 24 (N), so older devices
                // set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pbExp.setProgress(progress, true)
                } else {
                    pbExp.progress = progress
                }
                // 只需要设置rtl即可让pb进度条反转
                if (GlobalDirectionUtil.isRtl()) {
                    pbExp.layoutDirection = View.LAYOUT_DIRECTION_LTR
                } else {
                    pbExp.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }

                // Shows the experience still needed, for example 120 - 30 = 90, formatted into the
                // localized string.
                tvNextText.text = String.format(
                    getString(R.string.live_star_next_exp),
                    it.next_exp - it.cur_exp
                )
                //当前等级图标
                ivCurrentLevel.loadImage(
                    QiniuUtils.getVersionUrl(it.stageIcon, QiniuUtils.WIDTH_200)
                )
                tvCurrentLevel.text = it.stageLv.toString()
                //下个等级图标
                ivNextLevel.loadImage(
                    QiniuUtils.getVersionUrl(it.nextStageIcon, QiniuUtils.WIDTH_200)
                )
                tvNextLevel.text = it.nextStageLv.toString()
            })
            // An error hides the content and shows ivError, whose click handler retries the
            // request.
            viewModel.liveStarInfoLiveData.errorLiveData.observe(viewLifecycleOwner, DefaultObserver<Throwable> {
                layoutContent.visibility = View.GONE
                ivError.visibility = View.VISIBLE
            })
        }
    }

    /**
     * Builds a two-tab indicator whose titles switch the pager when tapped. It also sets up a
     * pager that holds the gift page at position 0 and the anchor page at position 1.
     */
    private fun initViewPager() {
        val navigator = CommonNavigator(activity)
        navigator.setAdjustMode(true)
        val adapter = object : CommonNavigatorAdapter() {

            // The title order must match the fragments list below, because a title's index is used
            // directly as the pager position.
            val ss: Array<String> = arrayOf(
                getString(R.string.live_star_title_gift),
                getString(R.string.live_star_title_content)
            )

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    setIncludeFontPadding(false)
                    textSize = 17f
                    selectedColor = Color.parseColor("#6444FF")
                    normalColor = Color.parseColor("#909090")
                    TypeFaceHelper.getCurrentTypeface()?.let { typeface = it }
                    text = ss[index]
                    setOnClickListener {
                        binding.vpStar.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = dp2px(18)
                    lineHeight = dp2px(2.5f)
                    roundRadius = dp2px(14f)
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(getColor(R.color.live_main_color))
                }
            }

            // The tab count comes from the titles array, and getItemCount comes from the fragments
            // list; both hold two entries.
            override fun getCount() = ss.size

        }
        navigator.adapter = adapter
        binding.tabType.navigator = navigator
        // Lets the gift page move the pager on to the anchor page at position 1.
        giftFragment.onScrollNextListener = {
            binding.vpStar.currentItem = 1
        }
        val fragments = arrayListOf(
            giftFragment,
            anchorFragment
        )
        binding.vpStar.adapter = object : FragmentStateAdapter(this) {

            // Returns the same lazily created instances each time, rather than building new
            // fragments.
            override fun createFragment(position: Int) = fragments[position]

            override fun getItemCount() = fragments.size

        }
        // Links the pager to the tab indicator through the project's bind extension, and then
        // opens on the gift page.
        binding.vpStar.bind(binding.tabType)
        binding.vpStar.currentItem = 0
    }

    companion object {
        /**
         * The bundle keys "roomId" and "isAnchor" must match those read in initView. Without
         * create, both values stay at 0 and false.
         */
        fun create(roomId: Int, isAnchor: Boolean): StarPlanDialog {
            val dialog = StarPlanDialog()
            val arguments = Bundle()
            arguments.putInt("roomId", roomId)
            arguments.putBoolean("isAnchor", isAnchor)
            dialog.arguments = arguments
            return dialog
        }
    }

}
