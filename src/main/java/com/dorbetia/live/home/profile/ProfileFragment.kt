/*
 * Shows a two-page profile screen: a ViewPager2 with swiping turned off holds a live page and a
 * weibo page, and a MagicIndicator tab strip sits above it. The pager's page-change callback
 * forwards every scroll and selection event to the indicator, and tapping a tab calls
 * setCurrentItem on the pager, so each drives the other. When a tab is selected, its onSelected
 * restyles the tab, the whole indicator strip, the topBg view and the status bar icon mode. The
 * TAB_* constants tie together tab index, page position and page count.
 */
package com.dorbetia.live.home.profile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorbetia.live.R
import com.dorbetia.live.app.databinding.FragmentProfileBinding
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.extension.dp
import com.dorbetia.live.extension.dpf
import com.blankj.utilcode.util.BarUtils
import com.lorrelix.social.xjfad.base.BaseFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ProfileFragment : BaseFragment() {

    /**
     * The lambda inflates the layout with no parent container; onCreateView only returns this
     * root, so all view wiring waits for onViewCreated.
     */
    private val binding: FragmentProfileBinding by FragmentViewBindingDelegate(this) {
        FragmentProfileBinding.inflate(layoutInflater)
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
        setupViewPager(binding.viewPager, binding.indicator)
        setupIndicator(binding.indicator, binding.viewPager)
    }

    private fun setupViewPager(pager: ViewPager2, indicator: MagicIndicator) {
        // With swiping off, the only way to change pages here is a tab tap calling setCurrentItem.
        pager.isUserInputEnabled = false
        pager.adapter = ProfilePagerAdapter(this)
        // The indicator gets no events of its own from the pager, so all three must be forwarded;
        // this is what makes the navigator call onSelected and onDeselected on the tab views
        // below.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }

    private fun setupIndicator(indicator: MagicIndicator, pager: ViewPager2) {
        // Adds the status bar height to the layout's existing top margin so the strip sits below
        // the status bar; it runs once per onViewCreated, and a second call on the same view would
        // add the height again.
        binding.indicator.layoutParams =
            (binding.indicator.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin += BarUtils.getStatusBarHeight()
            }
        indicator.setNavigator(CommonNavigator(requireContext()).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return createTabView(index, pager, indicator)
                }

                // With no indicator drawn, the selected tab is marked only by the backgrounds set
                // in onSelected.
                override fun getIndicator(context: Context): IPagerIndicator? = null

                // Must match ProfilePagerAdapter.getItemCount and the indices that createTabView
                // handles, or tabs and pages fall out of step.
                override fun getCount(): Int = TAB_COUNT
            }
        })
    }

    /**
     * Each call builds its own four rounded backgrounds: two for the selected tab itself and two
     * for the whole indicator strip, one pair per tab.
     */
    private fun createTabView(index: Int, pager: ViewPager2, indicator: MagicIndicator): IPagerTitleView {
        val selectedLiveBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 14.dpf
            setColor(Color.parseColor("#FFFFFF"))
        }
        val indicatorLiveBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 14.dpf
            setColor(Color.parseColor("#66F4F1FF"))
        }
        val selectWeiboBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 16.dpf
            setColor(Color.parseColor("#33AE92FF"))
        }
        val indicatorWeiboBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 16.dpf
            setColor(Color.parseColor("#7d343060"))
        }

        val view = FontTextView(requireContext()).apply {
            // Any index other than TAB_LIVE or TAB_WEIBO throws IllegalStateException, so raising
            // TAB_COUNT needs a new branch here.
            text = when (index) {
                TAB_LIVE -> getString(R.string.live2_live_tab_name)
                TAB_WEIBO -> getString(R.string.live2_weibo_tab_name)
                else -> error("not support $index")
            }
            gravity = Gravity.CENTER
            includeFontPadding = false
            textSize = 12F
            this.setPadding(10.dp, 6.5.dp, 10.dp, 6.5.dp)
            setOnClickListener {
                // Jumps without a smooth scroll; the pager callback then moves the indicator's
                // selection.
                pager.setCurrentItem(index, false)
            }
        }
        return object : CommonPagerTitleView(this@ProfileFragment.context) {
            /**
             * Selection restyles the whole header, not only this tab: for example, selecting index
             * 0 gives a white tab, a light topBg and status bar light mode true, while index 1
             * gives darker colors and light mode false. Elevation 1 lifts the selected tab.
             */
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                view.elevation = 1F
                when (index) {
                    TAB_LIVE -> {
                        view.background = selectedLiveBg
                        view.setTextColor(ContextCompat.getColor(requireContext(), com.im.R.color.T_brand_1))
                        indicator.background = indicatorLiveBg
                        binding.topBg.setBackgroundColor(Color.parseColor("#0aF8F5FF"))
                        BarUtils.setStatusBarLightMode(requireActivity().window, true)
                    }
                    TAB_WEIBO -> {
                        view.background = selectWeiboBg
                        view.setTextColor(Color.parseColor("#FFFFFF"))
                        indicator.background = indicatorWeiboBg
                        binding.topBg.setBackgroundColor(Color.parseColor("#5A576D"))
                        BarUtils.setStatusBarLightMode(requireActivity().window, false)
                    }
                }

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                // Clears what onSelected set. The text color depends on which tab is being
                // deselected, not on which one is now selected.
                view.background = null
                view.elevation = 0F
                when (index) {
                    TAB_LIVE -> {
                        view.setTextColor(Color.parseColor("#99FFFFFF"))
                    }
                    TAB_WEIBO -> {
                        view.setTextColor(Color.parseColor("#804539D1"))
                    }
                }
            }
        }.apply { setContentView(view) }
    }

    companion object {
        fun newInstance(): ProfileFragment = ProfileFragment()

        /**
         * Each value serves as both the tab index and the pager position.
         */
        private const val TAB_LIVE = 0
        private const val TAB_WEIBO = 1
        private const val TAB_COUNT = 2
    }

    class ProfilePagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * A new page fragment is built for each position the adapter asks for; an unknown position
         * throws IllegalStateException, as createTabView does.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            TAB_LIVE -> LiveProfileFragment.newInstance()
            TAB_WEIBO -> WeiboProfileFragment.newInstance()
            else -> error("not support $position page")
        }

        override fun getItemCount(): Int = TAB_COUNT

    }
}
