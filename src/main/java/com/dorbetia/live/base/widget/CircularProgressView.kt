package com.dorbetia.live.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The round progress indicator of the image preview. */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
