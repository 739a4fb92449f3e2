package com.dorbetia.live.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.dorbetia.live.R
import com.dorbetia.live.base.activity.RTLSupportActivity

/** The diamond details page, opened from the recharge page's header. */
class LiveBuyDetailActivity : RTLSupportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        setTitle(R.string.live_buy_detail_title)
    }
}
