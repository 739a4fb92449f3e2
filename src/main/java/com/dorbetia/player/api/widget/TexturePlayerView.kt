package com.dorbetia.player.api.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.dorbetia.player.api.IPlayer

/** A player that renders into a TextureView (the RTC player); its name tells players apart in logs. */
abstract class TexturePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IPlayer {
    val textureView = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var name: String = ""
        private set

    open fun setName(name: String) {
        this.name = name
    }
}
