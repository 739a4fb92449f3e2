package com.dorbetia.honour.noble.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.dorbetia.live.base.widget.animview.svga.BZSvgaImageView
import com.dorbetia.live.base.widget.animview.svga.setSource

/**
 * A noble's mount animation (svga or mp4) or its icon. No animation player is in this build, so an
 * animation keeps the placeholder and a picture is shown.
 */
class NobleAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BZSvgaImageView(context, attrs) {
    var isAnim: Boolean = false
        private set

    /** Shows [url], a picture at [width] or an animation when [isAnim]. */
    fun load(url: String, isAnim: Boolean, width: Int) {
        this.isAnim = isAnim
        setSource(url, width)
    }
}
