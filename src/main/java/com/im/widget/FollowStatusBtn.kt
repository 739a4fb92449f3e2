package com.im.widget

import android.content.Context
import android.util.AttributeSet
import com.dorbetia.live.base.widget.FontTextView

/** The follow-state button of the chat title bar. */
class FollowStatusBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FontTextView(context, attrs)
