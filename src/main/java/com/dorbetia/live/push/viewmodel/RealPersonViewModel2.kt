/*
 * Drives a real-person verification flow and publishes its outcome. startAuth and restartAuth both
 * run aliyunAuth under a loading wrapper on rpResultData. aliyunAuth sends device meta info to the
 * account API to get a certifyId. It then either skips the SDK, fails, or passes the ID to the app
 * service's SDK, and posts one RpResultData on each path. A pass updates the saved user info and
 * sends RpAuthStatusEvent through EventBus and a flow. reportSuccessToken notifies the server and
 * then calls reqCompliance whatever the notify returns; reqCompliance posts the compliance receipt
 * to complianceInfoLiveData on success.
 */
package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.android.lifecycle.ZpViewModel
import com.dorbetia.app.api.IAppService
import com.dorbetia.base.service.ServiceProviders
import com.dorbetia.comm.ZpResult
import com.dorbetia.comm.safeApiCall
import com.dorbetia.comm.toZpResult
import com.dorbetia.common.network.ext.launchWithLoading
import com.dorbetia.library.log.L
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.AccountManager
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.bean.auth.RPAuthResult
import com.dorbetia.live.event.RpAuthStatusEvent
import com.dorbetia.live.push.bean.RpResultData
import com.dorbetia.network.Network
import com.dorbetia.network.api.AccountApi
import com.dorbetia.network.api.AccountGetComplianceRspMsg
import com.dorbetia.network.api.RealPersonCertifySceneEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RealPersonViewModel2 : ZpViewModel() {
    companion object {
        private const val TAG = "RealPersonViewModel2"
        private const val GT = "rpauth"
    }

    /**
     * The proxy is created on first use, so it is built only when an auth or compliance request
     * runs.
     */
    private val accountApi by lazy {
        Network.proxyKt(AccountApi::class.java)
    }

    /** 活体检测结果数据 */
    val rpResultData by lazy { ZpLiveData<RpResultData>() }

    /** 合规回执信息 */
    val complianceInfoLiveData by lazy { ZpLiveData<AccountGetComplianceRspMsg>() }

    /**
     * Throws NullPointerException if no IAppService is registered; both the meta info fetch and
     * the SDK start go through here.
     */
    private fun getAppService(): IAppService = ServiceProviders.getService(IAppService::class.java)!!

    /**
     * 开始认证
     */
    fun startAuth() {
        L.d(GT, TAG) { "startAuth" }
        // isDonePass is true, so an account the server already reports as done finishes without
        // opening the SDK.
        rpResultData.launchWithLoading(this) { aliyunAuth(true) }
    }

    /**
     * 重新认证按钮
     */
    fun restartAuth() {
        L.d(GT, TAG) { "restartAuth" }
        // isDonePass is false, so even an already verified account goes through the SDK again, and
        // every result from this path is marked as a modification.
        rpResultData.launchWithLoading(this) { aliyunAuth(false, isModify = true) }
    }

    /**
     * 通知服务端进行认证
     *
     * @param isDonePass 已认证用户是否需要中断 SDK 认证流程直接返回成功
     * @param isModify 是否是修改认证（[startAuth] 中调用传 false，[restartAuth] 中传 true）
     */
    private suspend fun aliyunAuth(isDonePass: Boolean, isModify: Boolean = false) {
        val metaInfo = getAppService().aliyunAuth.getMetaInfo()
        val response = safeApiCall {
            accountApi.accountRealpersonCertify(metaInfo, RealPersonCertifySceneEnum.DEFAULT).toZpResult()
        }
        L.d(GT, TAG) { "aliyunAuth - 接口返回: isDonePass=$isDonePass, isModify=$isModify" }
        when (response) {
            is ZpResult.Success -> {
                // Example: startAuth with data.isDone true takes this branch; restartAuth with
                // isDone true skips it and goes on to the certifyId check.
                if (isDonePass && response.data.isDone) {
                    // 已认证
                    // 则跳过流程，直接认证成功
                    L.d(GT, TAG) { "aliyunAuth: 已认证，则跳过流程" }
                    val result = RpResultData(
                        pass = true,
                        rpResult = RPAuthResult.FACE_SUCCESS,
                        isModify = isModify
                    )
                    // The user info save and the EventBus post happen before the pass result is
                    // posted to rpResultData.
                    onAuthSuccess()
                    rpResultData.postValue(result)
                    return
                }
                // Here failed is true while rpResult stays null, unlike the API error branch,
                // which reports FACE_VERIFY_FAILED.
                if (response.data.certifyId.isEmpty()) {
                    // 无 certifyId 无法调用 SDK 进行认证，则认为认证失败
                    L.d(GT, TAG) { "aliyunAuth: certifyId 为空，无法调用阿里云认证 SDK 进行认证，认证失败" }
                    val result = RpResultData(
                        pass = false,
                        rpResult = null,
                        failed = true,
                        isModify = isModify,
                    )
                    rpResultData.postValue(result)
                    return
                }
                // certifyId 不为空，则调用阿里云认证 SDK 进行认证
                L.d(GT, TAG) { "aliyunAuth: 调用 阿里云认证 SDK 进行认证" }
                val certifyResult =
                    getAppService().aliyunAuth.start(response.data.certifyId)
                L.d(GT, TAG) { "aliyunAuth: $certifyResult" }
                // A null SDK result counts as not passed, the same as a result whose isPass() is
                // false.
                val isPass = certifyResult.result?.isPass() == true
                // Only a pass updates user info and sends events; a failed SDK result is still
                // posted with its rpResult.
                if (isPass) onAuthSuccess()
                val result = RpResultData(
                    pass = isPass,
                    rpResult = certifyResult.result,
                    isModify = isModify
                )
                rpResultData.postValue(result)
            }
            is ZpResult.Error -> {
                // 接口错误，认为认证失败
                val result = RpResultData(
                    pass = false,
                    rpResult = RPAuthResult.FACE_VERIFY_FAILED,
                    failed = true,
                    isModify = isModify
                )
                // An API error yields failed set together with FACE_VERIFY_FAILED.
                rpResultData.postValue(result)
            }
        }
    }

    suspend fun reportSuccessTokenSuspend() {
        safeApiCall { accountApi.accountRealpersonNotify("", "").toZpResult() }
    }

    /**
     * 通知服务端认证成功
     */
    fun reportSuccessToken() {
        // Runs on the IO dispatcher; the compliance query follows both outcomes, so a notify error
        // does not stop the receipt lookup.
        viewModelScope.launch(Dispatchers.IO) {
            // 参数传空串
            when (val response = safeApiCall { accountApi.accountRealpersonNotify("", "").toZpResult() }) {
                is ZpResult.Success -> {
                    L.d(GT, TAG) { "reportSuccessToken success: ${response.data}" }
                    reqCompliance()
                }
                is ZpResult.Error -> {
                    L.d(GT, TAG) { "reportSuccessToken error: ${response.exception.message}" }
                    reqCompliance()
                }
            }
        }
    }

    /**
     * 查询合规回执
     */
    fun reqCompliance() {
        // An error is only logged, so complianceInfoLiveData keeps its previous value after a
        // failed query.
        launchIO {
            val response = safeApiCall { accountApi.accountGetCompliance().toZpResult() }
            when (response) {
                is ZpResult.Success -> {
                    val data = response.data
                    complianceInfoLiveData.postValue(data)
                }
                is ZpResult.Error -> {
                    L.d(GT, TAG) { "reqCompliance error: ${response.exception.message}" }
                }
            }
        }
    }


    /**
     * Called only for passing outcomes: the already-done shortcut and an SDK pass.
     */
    private fun onAuthSuccess(){
        updateUserInfo {
            it.apply {
                authStatus = 4//认证
            }
        }
        //EventBus 通知
        EventBus.getDefault().post(RpAuthStatusEvent())
        //Flow 通知
        viewModelScope.launch {
            // Launched in viewModelScope, so a suspended emit is cancelled if the ViewModel is
            // cleared first.
            RpAuthStatusEvent.flow.emit(RpAuthStatusEvent())
        }
    }

    private fun updateUserInfo(callback: (UserInfo) -> UserInfo) {
        // Saves whatever the callback returns; onAuthSuccess uses apply, so it changes the loaded
        // object and returns that same object.
        AccountManager.saveUserInfo(callback(DataJavaModule.getUserInfo()))
    }
}
