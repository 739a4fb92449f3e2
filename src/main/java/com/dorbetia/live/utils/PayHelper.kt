/*
 * Checks whether WeChat or Alipay is installed and shows a PayInstallTipDialog when one is
 * missing, optionally with a QR code made from a URL. The helper subscribes itself to the default
 * EventBus in init and unsubscribes in destroy, so those two calls bracket its use. Between them,
 * an AccountModifyEvent closes the last shown dialog. If the user is logged in, the same event
 * also refreshes the account through AccountViewModel and shows a payment success toast.
 */
package com.dorbetia.live.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.StringRes

import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.R
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.utils.BaseUtils
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.viewmodel.AccountViewModel
import com.dorbetia.live.base.wechat.WeChatUtils
import com.dorbetia.live.widget.dialog.pay.PayInstallTipDialog
import com.blankj.utilcode.util.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信/支付宝是否安装帮助类
 *
 */
class PayHelper {
    private val accountViewModel = AccountViewModel()

    fun init() {
        EventBus.getDefault().register(this)
    }

    //判断微信是否安装
    val isWeChatInstall: Boolean
        get() = WeChatUtils.api.isWXAppInstalled


    /**
     * 判断支付宝是否安装
     */
    val isAliPayInstall: Boolean
        get() {
            // Alipay counts as installed only if some activity resolves this scheme URI through
            // the package manager.
            val uri = Uri.parse("alipays://platformapi/startApp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val componentName = intent.resolveActivity(BaseUtils.getContext().packageManager)
            return componentName != null
        }

    /**
     * 微信是否安装
     */
    fun isWeChatAvailable(): Boolean {
        // Checks by package name through AppUtils, unlike isWeChatInstall, which asks the WeChat
        // SDK api.
        return AppUtils.isAppInstalled("com.tencent.mm")
    }

    fun showNotInstallTip(context: Context, content: String) {
        showDialog(context, content, null)
    }

    fun showNotInstallTip(context: Context, @StringRes res: Int) {
        showNotInstallTip(context, getString(res))
    }

    /**
     * 显示
     *
     */
    private fun showDialog(context: Context, content: String, qrcodeBitmap: Bitmap?) {
        val dialog = PayInstallTipDialog()
        // The text goes into the dialog's existing arguments bundle. If the dialog has no bundle,
        // the safe call skips it.
        dialog.arguments?.putString("content", content)
        qrcodeBitmap?.let {
            // postValue hands the bitmap over asynchronously, so the dialog receives it after
            // show.
            dialog.qrCodeLiveData.postValue(it)
        }
        dialog.show(context, "pay_install_tip_dialog")
        // The reference is kept so onAccountModifyEvent can dismiss this dialog later.
        this@PayHelper.dialog = dialog
    }

    fun showNotInstallWithQrCode(
        context: Context,
        @StringRes res: Int,
        codeUrl: String
    ) {
        showNotInstallWithQrCode(context, getString(res), codeUrl)
    }

    /**
     * 支付宝/微信未安装时，如果有二维码则提供二维码
     * @param context Context
     * @param content String
     * @param codeUrl String
     */
    fun showNotInstallWithQrCode(context: Context, content: String, codeUrl: String) {
        // Encodes the URL as a 400-pixel QR bitmap. If encoding yields null, the plain text tip is
        // shown instead.
        val bitmap = QRCodeUtils.createQRCodeBitmap(codeUrl, 400)
            ?: return showNotInstallTip(context, content)
        //显示带二维码的窗口
        showDialog(context, content, bitmap)

    }

    /**
     * The most recently shown dialog. Each showDialog call replaces it, and destroy clears it.
     */
    var dialog: PayInstallTipDialog? = null

    fun destroy() {
        dialog = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Empty marker type. Only its arrival matters to the subscriber below.
     */
    class AccountModifyEvent

    /**
     * ThreadMode.MAIN delivers this handler on the main thread, so it can touch the dialog
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountModifyEvent(event: AccountModifyEvent) {
        dialog?.dismiss()
        // The account refresh and toast happen only for a logged-in user. Dismissing the dialog
        // happens either way.
        if (DataJavaModule.isLogin()) {
            accountViewModel.accountLogin(
                source = "PayHelper onAccountModifyEvent"
            )
            Toasty.showShort(R.string.live_pay_success)
        }
    }
}
