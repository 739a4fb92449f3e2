/*
 * Implements Router by starting each screen from the given context. Feedback and debug get
 * explicit Intents with extras, and scan goes through ScanActivity3.launch with the DEEPLINK
 * permission scene.
 */
package com.dorbetia.router

import android.content.Context
import android.content.Intent
import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.live.app.scan.ScanActivity3
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.home.profile.debug.DebugActivity

class RouterProvider : Router{
    override fun startFeedBackActivity(context: Context, isAnchor: Boolean, source: String) {
        context.startActivity(
            Intent(context, FeedBackActivity::class.java)
                .putExtra("is_anchor", isAnchor)
                .putExtra("source", source)
        )
    }

    /**
     * An override cannot redeclare a default, so callers that omit fromSplashPolicy get false from
     * the Router declaration.
     */
    override fun startDebugActivity(context: Context, fromSplashPolicy: Boolean) {
        context.startActivity(
            Intent(context, DebugActivity::class.java)
                .putExtra("from_splash_policy", fromSplashPolicy)
        )
    }

    override fun startScanActivity(context: Context) {
        ScanActivity3.launch(context, PermSceneEnum.DEEPLINK)
    }

}
