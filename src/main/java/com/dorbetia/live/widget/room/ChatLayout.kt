/*
 * Hosts the room chat layout inside this frame and keeps the inflated root sized to match the
 * frame. On every size change, the root's layout params take the frame's new width and height.
 */
package com.dorbetia.live.widget.room

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.dorbetia.live.base.utils.isFlavorQazLive
import com.dorbetia.live.databinding.LayoutRoomChatBinding
import com.dorbetia.sawa.base.extension.layoutInflater

class ChatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated lazily and attached to this frame on first access, which happens in the init block.
     */
    private val binding: LayoutRoomChatBinding by lazy { LayoutRoomChatBinding.inflate(layoutInflater, this, true) }

    fun setAnchor(isAnchor: Boolean) {

    }

    init {
        // Under this build flavor the root's width takes its height value and all padding is
        // removed.
        if (isFlavorQazLive()) {
            binding.root.layoutParams.width = binding.root.layoutParams.height
            binding.root.setPaddingRelative(0, 0, 0, 0)
        }
    }

    /**
     * Copies the new size into the root's layout params without requesting a new layout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        binding.root.layoutParams.width = w
        binding.root.layoutParams.height = h
    }
}
