package com.dorbetia.live.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of page dots under a pager.
 */
open class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
