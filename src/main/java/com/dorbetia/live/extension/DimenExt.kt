package com.dorbetia.live.extension

import android.content.res.Resources

/** This many dp in px, rounded. */
fun Number.getDp(): Int = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
