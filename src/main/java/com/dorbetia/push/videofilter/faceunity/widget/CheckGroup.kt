package com.dorbetia.push.videofilter.faceunity.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/** The beauty panel's tabs (skin, shape ...), one checked at a time. */
class CheckGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs)
