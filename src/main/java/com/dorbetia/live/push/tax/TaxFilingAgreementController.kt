/*
 * Drives an activity's tax filing agreement flow: it refreshes the agreement status held by an
 * activity-scoped TaxViewModel, shows a confirmation dialog whose agreement text links to a web
 * page, submits the agreement, and opens a signing page when the server returns a URL. observe()
 * wires the lifecycle callbacks, the auth and phone events, and the submit result, and it should
 * run before the dialog is used. The isSigningPage flag links a submit reply to the next onResume,
 * which starts a bounded poll. A confirmed signature is published through
 * onAgreementPageReturnedSignedLiveData, whether it comes straight from the submit reply or from
 * polling.
 */
package com.dorbetia.live.push.tax

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.android.utils.Toasty
import com.dorbetia.app.api.IAppUiService
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.base.service.ServiceProviders
import com.dorbetia.common.getOnLoadingAction
import com.dorbetia.library.log.L
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.event.AuthPhoneChangeEvent
import com.dorbetia.live.event.RpAuthStatusEvent
import com.dorbetia.live.push.viewmodel.RealPersonViewModel2
import com.dorbetia.live.web.WebHelper
import com.dorbetia.network.api.AccountGetTaxFilingAgreementStatusRspMsg
import com.dorbetia.network.api.TaxFilingAgreementStatusEnum
import com.dorbetia.resource.R
import com.dorbetia.sawa.base.extension.getColorGlobal
import com.dorbetia.sawa.base.extension.getString2
import com.webank.testcloud.FaDaDaWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 稅務協議簽署控制器
 */
class TaxFilingAgreementController(private val activity: FragmentActivity) {
    /**
     * Resolved through the activity's view model store, so every caller on the same activity that
     * asks for TaxViewModel shares this instance.
     */
    private val viewmodel by activity.viewModels<TaxViewModel>()
    private val realPersonViewModel by activity.viewModels<RealPersonViewModel2>()
    /**
     * Read through a getter each time, so launched work is tied to the activity and is cancelled
     * when it is destroyed.
     */
    private val lifecycleScope: LifecycleCoroutineScope get() = activity.lifecycleScope

    /** H5 页面返回，且已签署稅務協議  */
    val onAgreementPageReturnedSignedLiveData =
        BaseLiveData<TaxFilingAgreementStatusEnum>()

    /** 稅務協議狀態 */
    val taxAgreementStatusLiveData: ZpLiveData<AccountGetTaxFilingAgreementStatusRspMsg>
        get() = viewmodel.taxAgreementStatusLiveData

    /**
     * Makes observe() idempotent; without it, a second call such as the one from handleDeeplink
     * would add another lifecycle observer and duplicate collectors, and each event would trigger
     * repeated queries.
     */
    private var isObserved = false
    fun observe() {
        if (isObserved) {
            return
        }
        isObserved = true
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // A lifecycle observer added after the activity was created still receives onCreate
            // when it is registered, so the status is fetched on the first observe() call even if
            // that call comes late.
            override fun onCreate(owner: LifecycleOwner) {
                updateTaxAgreementStatus()
            }

            /** 从签署协议页面返回后，查询稅務協議签署状态  */
            override fun onResume(owner: LifecycleOwner) {
                if (!isSigningPage) {
                    return
                }
                // The flag is cleared before querying, so later resumes, for example after an
                // unrelated screen, do not poll again.
                isSigningPage = false
                onAgreementH5PageReturned()
            }
        })
        //认证成功，查询稅務協議签署状态
        lifecycleScope.launch {
            // Collection runs until the lifecycle scope is cancelled; the success token is
            // reported and awaited before the refresh.
            RpAuthStatusEvent.flow.collect {
                realPersonViewModel.reportSuccessTokenSuspend()
                updateTaxAgreementStatus()
            }
        }
        //绑定手机号成功，查询稅務協議签署状态
        lifecycleScope.launch {
            AuthPhoneChangeEvent.flow.collect {
                updateTaxAgreementStatus()
            }
        }
        //提交稅務協議结果
        viewmodel.submitTaxFilingAgreementLiveData.observeState(activity) {
            // Two outcomes are handled: the agreement is already in force, or a signing URL must
            // be opened; with neither the flag nor a URL, nothing follows.
            onSuccess { data ->
                if (data.isTaxFilingAgreement) {
                    //已签署，刷新协议状态
                    updateTaxAgreementStatus()
                    onAgreementPageReturnedSignedLiveData.postValue(TaxFilingAgreementStatusEnum.SIGNED)
                } else if (data.authUrl.isNotEmpty()) {
                    // Set before the signing activity starts, so the onResume on return sees it
                    // and begins polling.
                    isSigningPage = true
                    //打开签署页面，返回时在onResume中查询签署状态
                    FaDaDaWebViewActivity.start(activity, data.authUrl)
                }
            }
        }
    }

    /** 更新协议状态  */
    fun updateTaxAgreementStatus() {
        viewmodel.getTaxAgreementStatus()
    }

    /** 展示协议弹窗  */
    fun showAgreementDialog(activity: FragmentActivity, scene: AgreementDialogScene) {
        // The link is found inside the message by plain text search, so the message resource must
        // contain this exact string for the span to apply.
        val agreementString = activity.getString(R.string.live2_tax_agreement_link_title)
        // Profit and Deeplink share one message; Withdraw fills the {AppName} and {agreement}
        // placeholders of a detail template.
        val messageString = when (scene) {
            AgreementDialogScene.Profit, AgreementDialogScene.Deeplink -> {
                activity.getString(R.string.live2_profit_tax_agreement_sign_content)
            }
            AgreementDialogScene.Withdraw -> {
                val xinbao = activity.getString(R.string.badamlive_b_l)
                val agreement = activity.getString(R.string.live2_tax_agreement_link_title)
                getString2(
                    R.string.live2_tax_agreement_detail2,
                    "{AppName}" to xinbao,
                    "{agreement}" to agreement,
                )
            }
        }
        val spannableStringBuilder = SpannableStringBuilder(messageString)
        // indexOf returns -1 when the title is absent, so the check below skips styling and the
        // dialog shows plain text. Example: message "Please read Tax Agreement" with title "Tax
        // Agreement" gives start 12 and end 25.
        val start = messageString.indexOf(agreementString)
        val end = start + agreementString.length
        if (start >= 0 && end <= messageString.length) {
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openAgreementPage(activity)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The color span covers the same range as the click span, so the clickable text is
            // shown in the brand color.
            val colorLink = getColorGlobal(com.dorbetia.base.library.R.color.T_brand_1)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(colorLink),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val title = activity.getString(R.string.live2_tax_agreement_title)
        val agree = activity.getString(R.string.live_decoration_confirm)
        val cancel = activity.getString(R.string.live_cancel)
        // Only the positive button submits; the submit result is handled in observe(), so that
        // must have run for the confirmation to lead anywhere in this class.
        DorbetiaDialog.Builder(
            activity,
            title,
            content = spannableStringBuilder,
            positiveText = agree,
            negativeText = cancel,
            onPositive = { _, _ ->
                submitTaxFilingAgreement()
            },
        ).show()
    }

    /** 处理deeplink  */
    fun handleDeeplink() {
        // Registering first ensures that an authentication completed from the auth page below is
        // reported and followed by a status refresh.
        observe() //自动上报认证结果
        lifecycleScope.launch(Dispatchers.Main) {
            activity.getOnLoadingAction()(true)
            val rsp = withContext(Dispatchers.IO) {
                viewmodel.syncQueryAgreementStatus()
            }
            // Loading is hidden before the null check, so a query that returns null still clears
            // it and then ends the flow silently.
            activity.getOnLoadingAction().invoke(false)
            rsp ?: return@launch
            // Precedence: an already signed agreement only shows a toast; otherwise both account
            // and mobile authentication are needed for the dialog, and anything less routes to the
            // auth page.
            if (rsp.agreementSignStatus == TaxFilingAgreementStatusEnum.SIGNED) {
                //已签署，不用处理
                Toasty.showLong(R.string.live_tax_sign_already_done)
            } else if (rsp.isAccountAuth && rsp.isMobileAuth) {
                // 均已认证成功，弹窗
                showAgreementDialog(activity, AgreementDialogScene.Deeplink)
            } else {
                //引导先认证
                ServiceProviders.getService(IAppUiService::class.java)?.toAuthPage()
            }
        }
    }

    /**
     * 是否位于签署协议页面
     */
    private var isSigningPage = false
    /**
     *  签署页面返回后的状态查询任务
     */
    private var queryJob: Job? = null

    /**H5页面返回，查询稅務協議签署状态*/
    private fun onAgreementH5PageReturned() {
        // A poll that is still running is left alone, so rapid repeated resumes cannot start
        // parallel polls.
        queryJob?.let {
            if (it.isActive) {
                return@onAgreementH5PageReturned
            }
        }
        queryJob = lifecycleScope.launch {
            var times = 0;
            activity.getOnLoadingAction().invoke(true)
            // The finally block hides the loading indicator even when the job is cancelled inside
            // delay or the query.
            val rsp = try {
                var signedRsp: AccountGetTaxFilingAgreementStatusRspMsg? = null
                while (isActive && times < 4) {
                    // Backoff grows linearly: the first query runs at once, then waits 2 s, 4 s, 6
                    // s…, so queries land at 0, 2, 6 and 12 s. The loop ends on SIGNED,
                    // UNSIGNED, FAILED, after the fourth query, or cancellation of the lifecycle scope.
                    delay(times * 2000L)
                    times += 1
                    val qRsp = viewmodel.syncQueryAgreementStatus()
                    L.d(TAG) { "onAgreementH5PageReturned rsp=$qRsp, times=$times" }
                    // A null response counts as SIGNING and keeps polling; only SIGNED stores a
                    // result, so UNSIGNED, FAILED, or four unresolved queries leave rsp null and
                    // the job returns without updating anything.
                    when (qRsp?.agreementSignStatus) {
                        TaxFilingAgreementStatusEnum.SIGNED -> {
                            signedRsp = qRsp
                            break
                        }
                        TaxFilingAgreementStatusEnum.SIGNING, null -> {}
                        TaxFilingAgreementStatusEnum.UNSIGNED, TaxFilingAgreementStatusEnum.FAILED -> break
                    }
                }
                signedRsp
            } finally {
                activity.getOnLoadingAction().invoke(false)
            }
            rsp ?: return@launch
            //更新ui
            viewmodel.updateTaxFilingAgreementStatusRsp(rsp)
            onAgreementPageReturnedSignedLiveData.postValue(TaxFilingAgreementStatusEnum.SIGNED)
        }
    }

    /** 提交稅務協議  */
    private fun submitTaxFilingAgreement() {
        viewmodel.submitTaxFilingAgreement()
    }

    /** 查看稅務協議  */
    private fun openAgreementPage(activity: FragmentActivity) {
        // The build flavor selects the document: Sahna builds open an alternate agreement page,
        // and all other flavors open the default one.
        val url = when (DevConstants.FLAVOR) {
            Flavor.Sahna ->
                "https://docs.example/doc/user_agreement_alt"
            else ->
                "https://docs.example/doc/user_agreement"
        }
        WebHelper.openWebActivity(activity, url)
    }

    /** 稅務協議彈窗场景  */
    enum class AgreementDialogScene {
        /** 收益弹窗  */
        Profit,

        /** Deeplink弹窗  */
        Deeplink,

        /** 提现弹窗  */
        Withdraw,
    }

    companion object {
        /**
         * Tag for the polling debug log.
         */
        private const val TAG = "TaxFilingAgreementController"
    }
}
