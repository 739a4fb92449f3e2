package com.dorbetia.live.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil

/** The app's base screen: lays its views out right to left when the app's language reads so. */
open class RTLSupportActivity : AppCompatActivity() {

    /** Whether the screen scales its layout to the design width. */
    open fun isAutoSize(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = if (GlobalDirectionUtil.isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
}
