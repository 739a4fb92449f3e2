package com.dorbetia.live.base.widget.expression

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The panel that holds the expression (emoji) pages. */
class ExpressionContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
