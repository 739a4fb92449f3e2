package com.dorbetia.live.base.recharge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.dorbetia.live.R

/** The "I agree to the recharge policy" box that must be ticked before paying. */
class RechargePolicyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {
    init {
        if (text.isNullOrEmpty()) setText(R.string.live_recharge_policy)
    }
}
