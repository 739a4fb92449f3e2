/*
 * Shows a bottom dialog, 80% of the screen tall, with two StarHelpingUserFragment pages for one
 * room and a tab strip of two titles to switch between them. The room id goes from create() into
 * the fragment arguments, and initView() reads it back. initView() reads the id before it builds
 * the pages, so both pages get that room. A title click moves the pager to the matching page.
 */
package com.dorbetia.live.widget.dialog.star

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorbetia.live.R
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.utils.bind
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment
import com.dorbetia.live.databinding.DialogStarHelpingUserBinding
import com.dorbetia.live.fragment.star.StarHelpingUserFragment

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class StarHelpingUserDialog : BaseBottomDialogFragment() {
    // The binding is inflated reflectively through its static inflate(LayoutInflater) method
    val viewBinding by FragmentViewBindingDelegate(this) {
        DialogStarHelpingUserBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogStarHelpingUserBinding
    }

    private var roomId = 0
    companion object {
        /**
         * Passing the id through arguments keeps it when the system recreates the fragment,
         * because recreation uses the no-argument constructor and restores the arguments.
         */
        fun create(roomId: Int): StarHelpingUserDialog {
            val dialog = StarHelpingUserDialog()
            val bundle = Bundle()
            bundle.putInt("roomId", roomId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun dialogHeight(): Int {
        // The value is truncated toward zero, so a 2000 px tall screen gives 1600 px and a 1001 px
        // screen gives 800 px.
        return (resources.displayMetrics.heightPixels * 0.8F).toInt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_star_helping_user
    }

    override fun initView() {
        // If there are no arguments, the room id falls back to 0.
        roomId = arguments?.getInt("roomId") ?: 0
        initViewpager()
    }

    override fun bindListener() {
        viewBinding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun observe() {

    }

    private fun initViewpager() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        // The title order must match the page order in the list below: index 0 is the current page
        // and index 1 is the history page.
        val mTitles = arrayOf(getString(R.string.live_star_help_current), getString(R.string.live_star_help_history))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val color = StarColorTransitionPagerTitleView(context)
                color.includeFontPadding = false
                color.text = mTitles[index]
                TypeFaceHelper.getCurrentTypeface()?.let {
                    color.typeface = it
                }
                color.setOnClickListener {
                    // Each title keeps its own index, so clicking the second title opens page 1.
                    viewBinding.vpUser.currentItem = index
                }
                return color
            }

            // With no indicator, only the title view shows which tab is selected.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        viewBinding.tabType.navigator = commonNavigator
        // Both pages are built here, after roomId has been read, and createFragment hands out
        // these same instances.
        val list = arrayListOf(
            StarHelpingUserFragment.create(roomId, 0),
            StarHelpingUserFragment.create(roomId, 1),
        )
        // The adapter is tied to this dialog, so the page fragments live under its child fragment
        // manager.
        viewBinding.vpUser.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return list[position]
            }

            override fun getItemCount(): Int {
                return list.size
            }
        }
        viewBinding.vpUser.bind(viewBinding.tabType)
        viewBinding.vpUser.currentItem = 0
    }



}
