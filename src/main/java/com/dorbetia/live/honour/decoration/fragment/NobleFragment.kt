/*
 * Shows a paged view of noble tiers, one NobleCenterFragment per tier, under a scrolling title bar
 * whose titles carry the tier icon. lazyInit calls request, which asks NobleViewModel for data.
 * Each emission of noblesLiveData is sorted by level and pushed into the existing pages, or into a
 * freshly built set when the count changes, and then rebuilds the titles. The first emission also
 * selects the page whose level matches the argument. EventBus is subscribed only while the view
 * exists, and purchase success or user info updates trigger another request.
 */
package com.dorbetia.live.honour.decoration.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.live.text.style.AlignCenterImageSpan
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.live.lifecycle.DefaultObserver
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorbetia.honour.databinding.FragmentNobleBinding
import com.dorbetia.honour.decoration.utils.DecorationMallActivityHelper
import com.dorbetia.honour.decoration.utils.HonourTrackUtils
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.honour.noble.event.BuyNobleEvent
import com.dorbetia.honour.noble.viewmodel.NobleViewModel
import com.dorbetia.live.R
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.fragment.LazyFragment
import com.dorbetia.live.base.utils.GlideImageHelper
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.Utils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.getScreenWidth
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.indicator.ColorFlipPagerTitleView
import com.dorbetia.live.base.widget.navigator.BZCommonNavigator
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.fragment.noble.NobleCenterFragment
import com.blankj.utilcode.util.BarUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NobleFragment : LazyFragment() {
    private var roomId: Int = 0
    /**
     * Tier level to open first; set from arguments, and overwritten by the tab live data when it
     * arrives before any tiers are loaded.
     */
    private var level: Int = 0
    /**
     * When true the top view is hidden and the indicator is pushed below the status bar instead.
     */
    private var onActivity: Boolean = false
    private val binding: FragmentNobleBinding by FragmentViewBindingDelegate(this) {
        FragmentNobleBinding.inflate(layoutInflater)
    }
    private val nobleViewModel: NobleViewModel by viewModels()
    /**
     * Title texts read by the navigator adapter's getCount and getTitleView; notifyTitles replaces
     * the contents and then notifies the navigator.
     */
    private val titleList = mutableListOf<CharSequence>()
    private val adapter: PagerAdapter by lazy { PagerAdapter(this) }
    private val glideImageHelper: GlideImageHelper by lazy { GlideImageHelper(requireContext()) }
    /**
     * Last sorted tier list, kept so tab jump requests can map a level to a page index.
     */
    private val nobleInfoItems: MutableList<NobleInfoItem> = mutableListOf()
    /**
     * Source label for page-show tracking; empty means no source was set, and the observer then
     * substitutes a default label.
     */
    private var from: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            roomId = it.getInt(KEY_ROOM_ID, 0)
            level = it.getInt(KEY_LEVEL, 0)
            onActivity = it.getBoolean(KEY_ON_ACTIVITY, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initViews()
        observe()
    }

    private fun initViews() {
        // Keeps the background at a 360:288 ratio of screen width, e.g. 1080 px wide gives 1080 /
        // 360 * 288 = 864 px high.
        binding.ivBackground.layoutParams.height = (getScreenWidth() / 360f * 288).toInt()
        if (onActivity) {
            binding.viewTop.isVisible = false
            (binding.magicIndicator.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                BarUtils.getStatusBarHeight() + 40.getDp()
            binding.magicIndicator.requestLayout()
        }
        binding.viewPager.adapter = adapter
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        val context = context ?: return
        val navigator = BZCommonNavigator(context)
        navigator.scrollPivotX = 0.65f
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.normalTextSize = 14f
                simplePagerTitleView.selectedTextSize = 14f
                simplePagerTitleView.normalColor = Color.parseColor("#FFD9D9D9")
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFAB981")
                simplePagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                simplePagerTitleView.typeface = TypeFaceHelper.getCurrentTypeface()
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // A zero line height leaves no visible bar, so title colors alone mark the
                // selected tab.
                indicator.lineHeight = dp2px(0f).toFloat()
                indicator.lineWidth = dp2px(20f).toFloat()
                indicator.roundRadius = dp2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ff09e8d6"))
                return indicator
            }
        }
        binding.magicIndicator.navigator = navigator

        // Pages are usually empty here because tiers arrive later, so this only applies when data
        // already exists.
        if (adapter.itemCount > 0) {
            navigator.pagerIndicator.onPageSelected(0)
        }
        // Forwards every ViewPager2 callback to the indicator so swipes and programmatic page
        // changes move the title bar too.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observe() {
        // Local to observe and captured by the observer, so the initial page is chosen once per
        // view creation and later emissions keep the user's page.
        var isFirst = true
        nobleViewModel.noblesLiveData.observe(viewLifecycleOwner, DefaultObserver { it ->
            val nobleInfoItemList = it.sortedBy { nobleInfoItem -> nobleInfoItem.level }
            nobleInfoItems.clear()
            nobleInfoItems.addAll(nobleInfoItemList)
            // Pages are rebuilt only when the tier count changes; otherwise the existing fragments
            // are reused and just receive the new items below.
            if (adapter.fragments.size != nobleInfoItemList.size) {
                adapter.fragments = nobleInfoItemList.map { NobleCenterFragment() }.also {
                    it.forEach { fragment ->
                        fragment.arguments?.putInt("room_id", roomId)
                    }
                }
            }
            val fragments = adapter.fragments
            // After the size check both lists have the same length, so every index is valid here.
            nobleInfoItemList.forEachIndexed { index, nobleInfoItem ->
                fragments[index].nobleInfoItemLiveData.postValue(nobleInfoItem)
            }
            notifyTitles(nobleInfoItemList)
            adapter.notifyDataSetChanged()
            // ViewPager2 rejects an offscreen limit below 1 other than its default constant, hence
            // the guard; a limit equal to the page count keeps all pages alive.
            if (nobleInfoItemList.size > 0) {
                binding.viewPager.offscreenPageLimit = nobleInfoItemList.size
            }
            if (adapter.itemCount > 0 && isFirst) {
                val index: Int = run {
                    // A level with no matching tier falls back to the first page, e.g. level 5
                    // against levels [1, 2, 3] opens index 0.
                    val index = nobleInfoItemList.indexOfFirst { it.level == level }
                    if (index < 0) {
                        0
                    } else {
                        index
                    }
                }
                binding.viewPager.setCurrentItem(index, false)
                // The indicator is told directly as well, since a non-animated jump is applied
                // before the pager's callback reaches it.
                binding.magicIndicator.onPageSelected(index)
            }
            isFirst = false
            if (from.isEmpty()) {
                from = "其他"
            }
            HonourTrackUtils.trackDecorationMallNoblePageShow(from)
        })
        DecorationMallActivityHelper.getToNobleTabLiveData()
            .observe(viewLifecycleOwner, DefaultObserver {
                from = "座驾购买按钮"
                // With no tiers loaded the level is stored so the first data emission opens that
                // tab; once loaded the pager jumps at once, and an unknown level gives -1 and is
                // ignored.
                if (nobleInfoItems.isEmpty()) {
                    level = it
                } else {
                    val index = nobleInfoItems.indexOfFirst { nobleInfoItem ->
                        nobleInfoItem.level == it
                    }
                    if (index in 0 until nobleInfoItems.size) {
                        binding.viewPager.setCurrentItem(index, false)
                    }
                }
            })
    }

    /**
     * Builds one title per tier: the name plus its icon if the bitmap is already cached, else the
     * bare name, updated in place when the icon finishes loading.
     */
    private fun notifyTitles(nobleInfoItemList: List<NobleInfoItem>) {
        val context = context ?: return
        val titles = nobleInfoItemList.mapIndexed { index, item ->
            val url = QiniuUtils.getVersionUrl(item.icon, QiniuUtils.WIDTH_100)
            val bitmap = glideImageHelper.get(url)
            var builder = SpannableStringBuilder(item.name)
            if (bitmap != null) {
                builder = combindSpannble(context, item, builder, bitmap)
            } else {
                // Icon not cached yet: update this title once it has loaded
                glideImageHelper.load(url, object : GlideImageHelper.Callback() {
                    override fun onResourceReady(resource: Bitmap, url: String) {
                        // Posted to the indicator's view so the title update runs on the main
                        // thread; the index matches the sorted list used for titleList.
                        binding.magicIndicator.post {
                            (binding.magicIndicator.navigator as BZCommonNavigator).notifyItemChanged(
                                index,
                                combindSpannble(context, item, builder, resource)
                            )
                        }
                    }
                })
            }
            builder
        }
        titleList.clear()
        titleList.addAll(titles)
        binding.magicIndicator.navigator.notifyDataSetChanged()
    }

    /**
     * Mutates the given builder in place and returns the same instance, adding an 18 dp icon span
     * through a two-character placeholder.
     */
    private fun combindSpannble(
        context: Context,
        item: NobleInfoItem,
        builder: SpannableStringBuilder,
        bitmap: Bitmap
    ): SpannableStringBuilder {
        return builder.apply {
            val size = dp2px(18)
            val drawable = BitmapDrawable(context.resources, Utils.resize(bitmap, size, size))
            drawable.setBounds(
                0, 0, size, size
            )
            val imageSpan = AlignCenterImageSpan(drawable)
            // RTL: "Duke" becomes "Duke @@" and the icon covers characters 5 to 7, so it trails
            // the name.
            if (GlobalDirectionUtil.isRtl()) {
                append(" @@").setSpan(
                    imageSpan,
                    builder.length - 2,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // LTR: the name is cleared and rebuilt as "@@Duke", the icon covering characters 0
                // to 2 so it leads the name.
                clear()
                append("@@").setSpan(
                    imageSpan,
                    builder.length - 2,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(item.name)
            }
        }
    }

    override fun lazyInit() {
        request()
    }

    /**
     * Single load entry, used by lazyInit and by both event handlers to refresh the tier list.
     */
    private fun request() {
        nobleViewModel.info(true)
    }

    override fun onDestroyView() {
        // Mirrors the registration in onViewCreated, so handlers that touch the view never run
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyNobleEvent(event: BuyNobleEvent) {
        // Returns early when the fragment is detached, since the dialog needs a context.
        val context = context ?: return
        // Only status 1 refreshes and shows the success dialog with the bought tier's name; other
        // statuses are ignored.
        if (event.status == 1) {
            request()
            DorbetiaDialog.Builder(
                context,
                getString(R.string.live_pay_success),
                getString(R.string.live_noble_buy_pay_success_tips, event.nobleInfo.name),
                null,
                getString(R.string.live_ok),
            )
                .show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: UserInfoUpdateEvent) {
        request()
    }

    /**
     * Hands out the prebuilt fragment instances instead of creating new ones, so the observer can
     * push items into them directly; the page count follows the list.
     */
    private class PagerAdapter(
        fm: Fragment,
        var fragments: List<NobleCenterFragment> = emptyList()
    ) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): NobleCenterFragment {
            return fragments[position]
        }

    }


    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_LEVEL = "key_level"
        private const val KEY_ON_ACTIVITY = "key_on_activity"
        /**
         * Packs the values read back in onCreate; missing keys there fall back to room 0, level 0
         * and not on activity.
         */
        fun newInstance(
            roomId: Int,
            level: Int,
            onActivity: Boolean = false
        ): NobleFragment {
            val fragment = NobleFragment()
            val args = Bundle()
            args.putInt(KEY_ROOM_ID, roomId)
            args.putInt(KEY_LEVEL, level)
            args.putBoolean(KEY_ON_ACTIVITY, onActivity)
            fragment.arguments = args
            return fragment
        }
    }
}
