package com.dorbetia.live.base.ext

import android.content.Context
import android.content.Intent

/** Starts [intent], a screen that can not be opened being logged, not thrown. */
fun Context.safeStartActivity(intent: Intent) {
    runCatching { startActivity(intent) }.onFailure { it.printStackTrace() }
}

