/*
 * Declares the calls that open the feedback, debug and scan screens; fromSplashPolicy defaults to
 * false here.
 */
package com.dorbetia.router

import android.content.Context

interface Router {
    fun startFeedBackActivity(context: Context, isAnchor: Boolean, source: String)
    fun startDebugActivity(context: Context, fromSplashPolicy: Boolean = false)
    fun startScanActivity(context: Context)
}
