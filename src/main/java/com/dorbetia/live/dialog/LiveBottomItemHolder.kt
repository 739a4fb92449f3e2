/*
 * Binds one bottom-panel entry: its name, task icon and red dot. With party data, the icon shows
 * the viewer's party state, found by accountId: no party running, no seat, queued, or on a seat.
 * Without party data it shows the item's own icon. Before each new image the SVGA view is
 * cancelled and cleared, so an animation from an earlier bind stops.
 */
package com.dorbetia.live.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.databinding.LiveBottomPanelItemBinding
import com.dorbetia.sawa.base.extension.visibleOrInvisible
import com.opensource.svgaplayer.SimpleSVGACallback

class LiveBottomItemHolder(
    val binding: LiveBottomPanelItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun setup(accountId: String, data: LiveBottomItem) {
        binding.tvName.text = data.nameRes.getString()
        binding.ivTask.visibility = View.VISIBLE
        binding.viewTaskRedPoint.visibleOrInvisible(data.showRedPoint)
        data.party?.let {
            if (it.isPartying) {
                val seat = it.getSeat(accountId)
                // With no seat for this account, the apply image is shown, the same as when no
                // party is running.
                if (seat == null) {
                    binding.ivTask.cancel()
                    binding.ivTask.clear()
                    binding.ivTask.setImageResource(R.drawable.live_party_mode_apply_bottom_dialog)
                } else {
                    // Status 1 with a pending application or invitation plays the looping queue
                    // animation, and status 2 shows the on-seat image. Any other seat state leaves
                    // the icon untouched.
                    if (seat.status == 1
                        && (seat.applying != null || seat.inviting != null)
                    ) {
                        // 排麦中
                        binding.ivTask.cancel()
                        binding.ivTask.clear()
                        binding.ivTask.setSvgaAssetsPath(
                            "svga/ic_live_room_party_mode_applying.svga",
                            SimpleSVGACallback(),
                            true
                        )
                    } else if (seat.status == 2) {
                        // 上麦中
                        binding.ivTask.cancel()
                        binding.ivTask.clear()
                        binding.ivTask.setImageResource(R.drawable.live_party_mode_on_seat_bottom_dialog)
                    }
                }
            } else {
                binding.ivTask.cancel()
                binding.ivTask.clear()
                // 未开启派对
                binding.ivTask.setImageResource(R.drawable.live_party_mode_apply_bottom_dialog)
            }
        } ?: kotlin.run {
            binding.ivTask.cancel()
            binding.ivTask.clear()
            binding.ivTask.setImageResource(data.icon)
        }
    }
}
