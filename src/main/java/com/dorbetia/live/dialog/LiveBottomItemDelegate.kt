/*
 * Adapts LiveBottomItem entries for a MultiType list. Each bound view is filled by the holder's
 * setup and sized to a quarter of the screen width. On click it hides its red dot, calls the
 * listener with the item, then reports the click to Sensors tracking.
 */
package com.dorbetia.live.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.Context
import com.dorbetia.live.databinding.LiveBottomPanelItemBinding
import com.dorbetia.sawa.base.extension.toInvisible
import com.blankj.utilcode.util.ScreenUtils
import com.drakeet.multitype.ItemViewDelegate
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LiveBottomItemDelegate(
    val accountId: String,
    val listener: (item: LiveBottomItem) -> Unit
) : ItemViewDelegate<LiveBottomItem, LiveBottomItemHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): LiveBottomItemHolder {
        return LiveBottomItemHolder(
            LiveBottomPanelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: LiveBottomItemHolder,
        item: LiveBottomItem
    ) {
        holder.setup(accountId, item)
        holder.itemView.layoutParams?.let {
            // Fits four items per screen width; for example, a 1080px screen gives 270px each.
            // This is skipped when the view has no layout params.
            it.width = ScreenUtils.getScreenWidth() / 4
        }
        // The listener is set again on every bind, so a recycled view passes on its current item.
        holder.itemView.setOnClickListener { view ->
            holder.binding.viewTaskRedPoint.toInvisible()
            listener(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
