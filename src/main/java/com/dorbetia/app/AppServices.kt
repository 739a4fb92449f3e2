/*
 * Implements both app-level service interfaces in one object. register() files it in
 * ServiceProviders under each interface, sets the social SDK's callback and adds a router action
 * for the tax signing reminder link. Modules reach the face check and the auth, feedback and debug
 * pages only through those lookups, so register() must run before any module asks for them.
 */
package com.dorbetia.app

import android.os.Build
import com.dorbetia.app.api.IAppService
import com.dorbetia.app.api.IAppUiService
import com.dorbetia.base.service.ServiceProviders
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.bean.auth.RPAuthResult
import com.dorbetia.live.home.social.SirdaxCallbackImpl
import com.dorbetia.live.push.tax.TaxAgreementSigningRemindDetailDeeplink
import com.dorbetia.router.RouterHolder
import com.lorrelix.social.xjfad.SocialSDK
import facecheck.FaceCheckSdk

/** The app's services for its modules; [register] runs at the app's start. */
object AppServices : IAppService, IAppUiService {
    override val aliyunAuth = object : IAppService.AliyunAuth {
        // Builds a JSON object by hand, with the device model as a string and the SDK level as a
        // number.
        override fun getMetaInfo(): String = "{\"model\":\"${Build.MODEL}\",\"sdk\":${Build.VERSION.SDK_INT}}"

        override suspend fun start(certifyId: String): IAppService.CertifyResult {
            // The when covers every verify result, so here each check gives a non-null
            // RPAuthResult.
            val result = when (FaceCheckSdk.verify(certifyId)) {
                FaceCheckSdk.Result.PASS -> RPAuthResult.FACE_SUCCESS
                FaceCheckSdk.Result.FAIL -> RPAuthResult.FACE_VERIFY_FAILED
                FaceCheckSdk.Result.CANCEL -> RPAuthResult.FACE_CANCEL
            }
            return IAppService.CertifyResult(result)
        }
    }

    /** The deep link path of the tax agreement signing reminder. */
    const val TAX_SIGNING_REMIND_PATH = "/TaxAgreementSigningRemindDetail"

    override fun toAuthPage() = LiveBridge.toAuthCenterActivity()

    override fun toFeedBackPage(fromLive: Boolean, source: String) {
        // With no activity on top there is nothing to open the page from, so the call does
        // nothing.
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        // The page URL is the server host plus the feedback path, with source and the live flag as
        // query parameters. The source is inserted as given.
        com.dorbetia.live.web.WebHelper.openWebActivity(
            activity, "${com.dorbetia.live.base.utils.http.DomainHelper.getServerHost()}h5/feedback/?source=$source&live=$fromLive"
        )
    }

    override fun toDebugPage() {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        activity.startActivity(android.content.Intent(activity, com.dorbetia.live.home.profile.debug.DebugActivity::class.java))
    }

    /**
     * Registers under both interfaces because modules look services up by the exact interface
     * class.
     */
    fun register() {
        ServiceProviders.register(IAppService::class.java, this)
        ServiceProviders.register(IAppUiService::class.java, this)
        SocialSDK.sirdaxCallback = SirdaxCallbackImpl()
        // The action ignores both of its arguments and returns true after handling the link.
        RouterHolder.actionMap[TAX_SIGNING_REMIND_PATH] = { _, _ -> TaxAgreementSigningRemindDetailDeeplink.handle(); true }
    }
}
