/*
 * Finds the first listed activity that isn't a DeepLinkActivity; if it's a FragmentActivity,
 * TaxFilingAgreementController handles the deeplink there, otherwise nothing happens.
 */
package com.dorbetia.live.push.tax

import androidx.fragment.app.FragmentActivity

import com.dorbetia.android.utils.ZpActivityUtils
import com.dorbetia.live.base.activity.DeepLinkActivity

object TaxAgreementSigningRemindDetailDeeplink {

    fun handle() {
        val activity = ZpActivityUtils.getActivityList().find {
            it !is DeepLinkActivity
        } as? FragmentActivity ?: return
        TaxFilingAgreementController(activity).handleDeeplink()
    }
}
