package com.dorbetia.live.official.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The official room's replay video area. */
class VideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
