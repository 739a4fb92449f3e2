/*
 * Shows one value of a record as centred text; a null string becomes empty text, and an integer is
 * shown in its decimal form, so 42 reads "42".
 */
package com.dorbetia.live.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One figure of a live record (duration, audience, gems ...).
 */
class RecordItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setRecordItemValue(value: String?) {
        text = value.orEmpty()
    }

    fun setRecordItemValue(value: Int) {
        text = value.toString()
    }
}
