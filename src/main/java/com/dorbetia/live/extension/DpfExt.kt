package com.dorbetia.live.extension

import android.content.res.Resources

/** dp to px, as a Float. */
fun Int.getDpf(): Float = this * Resources.getSystem().displayMetrics.density
