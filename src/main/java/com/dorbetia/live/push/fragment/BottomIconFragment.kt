/*
 * Shows a four-column grid of bottom action icons for the live push screen and forwards taps to
 * clickListener. The owner must call setIconList before the view is created, because initView
 * resolves the definition icon from the stored list and flag and the adapter reads iconList
 * directly. A mute state from bottomIconViewModel is observed for the view's lifecycle and applied
 * to whichever item view bound the MIC_SWITCH entry. Lifecycle and visibility callbacks are also
 * forwarded to the Sensors analytics fragment tracker.
 */
package com.dorbetia.live.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbetia.live.push.bean.BottomIconEntity
import com.dorbetia.live.push.const_.BottomIconEnum
import com.dorbetia.live.push.databinding.BottomItemLayoutBinding
import com.dorbetia.live.push.databinding.FragmentBottomIconBinding
import com.dorbetia.live.push.viewmodel.BottomIconViewModel
import com.dorbetia.live.utils.definition.DefinitionUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import androidx.live.lifecycle.DefaultObserver

class BottomIconFragment(
    val bottomIconViewModel: BottomIconViewModel = BottomIconViewModel(),
) : Fragment() {
    private var adapter = BottomIconsAdapter()
    /**
     * Called with the tapped entity before the click is reported to analytics; it may be null, in
     * which case taps are only tracked.
     */
    var clickListener: ((BottomIconEntity) -> Unit)? = null
    private var iconList = listOf<BottomIconEntity>()
    private var mBinding: FragmentBottomIconBinding? = null
    /**
     * Holds the view of the last bound MIC_SWITCH item. It stays null if the list has no such
     * entry, and mute updates are then ignored.
     */
    private var muteItemView: View? = null
    private var isDoubleCall = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentBottomIconBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        observe()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun observe() {
        // Because the observer is tied to viewLifecycleOwner, it stops when the view is destroyed
        // and is registered again on each new view.
        bottomIconViewModel.muteLiveData.observe(viewLifecycleOwner, DefaultObserver { mute ->
            updateMuteView(mute)
        })
    }

    private fun updateMuteView(mute: Boolean) {
        muteItemView?.isSelected = mute
    }

    private fun updateDefinitionLevel() {
        // Only the first DEFINITION entry is changed, and that entity's iconResId is overwritten
        // in place, so every holder of the same list sees the new icon.
        iconList.firstOrNull { it.iconType == BottomIconEnum.DEFINITION }?.also {
            it.iconResId = DefinitionUtils.getDefinitionIcon(isDoubleCall)
        }
    }

    private fun initView() {
        updateDefinitionLevel()
        mBinding?.bottomIconList?.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        mBinding?.bottomIconList?.adapter = adapter
    }

    private inner class BottomIconsAdapter : RecyclerView.Adapter<BottomIconsAdapter.BottomIconHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomIconHolder {
            return BottomIconHolder(BottomItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return iconList.size
        }

        override fun onBindViewHolder(holder: BottomIconHolder, position: Int) {
            holder.bind(iconList[position])
        }

        inner class BottomIconHolder(val binding: BottomItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(bottomIcon: BottomIconEntity) {
                binding.bottomIcon.setImageResource(bottomIcon.iconResId)
                binding.iconName.text = getString(bottomIcon.nameResId)
                binding.root.setOnClickListener {
                    clickListener?.invoke(bottomIcon)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // The mic item records its view and applies the current mute value right away, so
                // a value emitted before binding still shows. Later changes arrive through
                // observe.
                if (bottomIcon.iconType == BottomIconEnum.MIC_SWITCH) {
                    muteItemView = itemView
                    bottomIconViewModel.muteLiveData.value?.let { updateMuteView(it) }
                }
            }
        }
    }

    /**
     * Only stores the values. It does not notify the adapter or re-resolve the definition icon, so
     * it takes effect only if called before onViewCreated runs initView.
     */
    fun setIconList(iconList: List<BottomIconEntity>, isDoubleCall: Boolean) {
        this.iconList = iconList
        this.isDoubleCall = isDoubleCall
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
