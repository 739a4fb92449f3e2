package com.dorbetia.live.base.utils

import android.os.SystemClock
import android.view.View

/** A click listener that drops taps made within [interval] ms of the last one taken. */
fun View.setAntiShakeListener(interval: Long = 500L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}
