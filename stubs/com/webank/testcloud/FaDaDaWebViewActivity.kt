// Stand-in for the e-signature vendor's web page activity (not served by any registry): it shows the
// signing page's url in the app's web page.
package com.webank.testcloud

import android.content.Context
import com.dorbetia.live.web.WebHelper

object FaDaDaWebViewActivity {
    @JvmStatic
    fun start(context: Context, url: String) {
        WebHelper.openWebActivity(context, url)
    }
}
