/*
 * Stacks a circular avatar under a frame image in a FrameLayout. The avatar is inset 8dp on every
 * side, so the full-size frame drawn over it rings it. load sets both images, while setFrame swaps
 * only the frame.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.loadImageCircle

/**
 * An avatar in the frame (headdress) of its star stage.
 */
class AvatarFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val avatarView = ImageView(context)
    val frameView = ImageView(context)

    init {
        // Converts 8dp to pixels, for example 24 px at density 3.
        val inset = (8 * resources.displayMetrics.density).toInt()
        // Added first, so the frame view added next draws on top of it.
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { setMargins(inset, inset, inset, inset) })
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * With the default empty frame url, the frame is hidden.
     */
    fun load(url: String?, stageheaddress: String = "") {
        avatarView.loadImageCircle(url)
        setFrame(stageheaddress)
    }

    /** An empty frame shows none. */
    fun setFrame(url: String) {
        frameView.isVisible = url.isNotEmpty()
        if (url.isNotEmpty()) frameView.loadImage(url)
    }
}
