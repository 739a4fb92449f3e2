package com.lorrelix.social

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.bean.UserType

/** What the social module asks of the host app. */
interface SirdaxCallback {
    fun refreshOfficialPage(v: View)
    fun requestLogin(activity: FragmentActivity, callback: (Boolean) -> Unit)
    fun openReportPage(v: View, accountId: String, nickname: String, userType: UserType)
    fun enterFeedbackPage(v: View)
    fun getLivingFloatView(activity: FragmentActivity, closeAction: () -> Unit): View?
    fun requestPermission(activity: FragmentActivity, scene: SirdaxPermScene, callback: (Boolean) -> Unit)
    fun isInLiveRoom(): Boolean
}
