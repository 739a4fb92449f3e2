package com.dorbetia.live.base.design.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The app's loading spinner. */
class LiveLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
