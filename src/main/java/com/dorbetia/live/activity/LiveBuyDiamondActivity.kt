/*
 * Runs the diamond recharge screen. The user picks a price package or a custom amount and a
 * payment way, then taps buy. Buying first asks ChargeLimitViewModel for a charge-limit check, and
 * only its success observer hands the selected PayInfoItem to BuyDiamonPayHolder.realPay. mPayInfo
 * is the shared selection: PayInfoLayoutListener writes it, and the button label and limit
 * observer read it. Package data flows from getPayInfo to payInfoLiveData, then to buyDiamondRule
 * and diamondRuleLiveData. EventBus events registered in onCreate refresh diamonds, login data,
 * the welfare entry and the custom amount. The QazLive flavor hides the pay-way picker, forces
 * Google Pay and starts paying on item click.
 */
package com.dorbetia.live.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.abc.def.ghi.ISelectPayWay
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigUpdateRsp
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.config.bean.BuyConfig
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.BuyToCustomEvent
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.recharge.RechargeManager
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.fen2yuan
import com.dorbetia.live.base.utils.getScreenWidth
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayInfoType
import com.dorbetia.live.bean.buy.PayWayItem
import com.dorbetia.live.databinding.ActivityLiveBuyKtBinding
import com.dorbetia.live.pay.PayResult
import com.dorbetia.live.pay.PayResultListener
import com.dorbetia.live.rechargewelfare.RechargeSaDataUtil
import com.dorbetia.live.rechargewelfare.RechargeWelfareDialog
import com.dorbetia.live.utils.ChargeLimitHelper
import com.dorbetia.live.utils.NumberUtils
import com.dorbetia.live.viewmodel.ChargeLimitViewModel
import com.dorbetia.live.viewmodel.LiveViewModel
import com.dorbetia.live.viewmodel.OrderModelKt
import com.dorbetia.live.viewmodel.RechargeWelfareViewModel
import com.dorbetia.live.widget.pay.PayInfoLayout
import com.dorbetia.live.widget.pay.PayWayView
import com.dorbetia.router.RouterHolder
import com.dorbetia.sawa.base.extension.marginLayoutParams
import com.dorbetia.sawa.base.extension.toGone
import com.dorbetia.sawa.base.extension.toInvisible
import com.dorbetia.sawa.base.extension.toVisible
import com.dorbetia.teledata.SaUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveBuyDiamondActivityKt : RTLSupportActivity() {
    companion object {
        const val TAG = "LiveBuyActivityKt"
    }

    /**
     * Current package selection, null until the user taps an item in paytInfoLayout. It is read
     * for the button price, by the charge-limit success observer, and by PayInfoLayout through
     * getPayInfoItem.
     */
    private var mPayInfo: PayInfoItem? = null
    private lateinit var buyDiamonPayHolder: BuyDiamonPayHolder
    /**
     * LiveViewModel and OrderModelKt are built directly, so they live and die with this activity
     * instance. The other two come from ViewModelProvider(this).
     */
    private val liveViewModel: LiveViewModel by lazy { LiveViewModel() }
    private val orderViewModel: OrderModelKt by lazy {
        OrderModelKt().apply {
            setUiDelegate(UiDelegateImpl(context))
        }
    }
    private val chargeLimitViewModel: ChargeLimitViewModel by lazy { ViewModelProvider(this)[ChargeLimitViewModel::class.java] }
    private val rechargeViewModel: RechargeWelfareViewModel by lazy { ViewModelProvider(this)[RechargeWelfareViewModel::class.java] }

    /**
     * Gate checked by startPay. Only setBtnClickable changes it.
     */
    private var btnClickable = true
    /**
     * Preset amount from the "amount" extra, 0 when absent. bind passes it to
     * paytInfoLayout.setAmount.
     */
    private var amount = 0
    /**
     * Source tag from the "from" extra, empty when absent, forwarded to BuyDiamonPayHolder.
     */
    private var from = ""

    internal val binding by lazy { ActivityLiveBuyKtBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(binding.root)
        setTitle(R.string.live2_recharge_diamond)
        setStatusBarLightMode(false)

        from = intent?.getStringExtra("from") ?: ""
        amount = intent?.getIntExtra("amount", 0) ?: 0

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        // Packages load here only when logged in. Otherwise the login check is shown, and
        // onUserInfoUpdateEvent loads them once login changes.
        if (isLogin()) {
            liveViewModel.accountStatus()
            orderViewModel.getPayInfo()
        } else {
            LiveCheckLoginUtils.checkLogin(context, "充值页面#展示")
        }
        rechargeViewModel.checkRechargeRewardConfig()

        // Both callbacks re-enable the button, which restores its price label and lets startPay
        // run again.
        buyDiamonPayHolder = BuyDiamonPayHolder(this, this, binding.payWayView.payCallback, object : PayResultListener {
            override fun onResult(result: PayResult) {
                setBtnClickable(true)
            }

            override fun onPayFail(payWay: PayWayItem) {
                setBtnClickable(true)
            }
        }, from)

        // The holder is assigned before observe(), because the diamond-rule and charge-limit
        // observers call into this lateinit field.
        buyDiamonPayHolder.onCreated()

        initViews()
        bind()
        observe()

        setStatusBarColor(Color.TRANSPARENT)
    }

    private fun initViews() {
        binding.clHeader.layoutParams?.let {
            val width: Int = getScreenWidth()
            // Header keeps a 360:220 ratio; a 1080 px wide screen gives 1080 * 220 / 360 = 660 px.
            val height = (width.toFloat() * 220f / 360).toInt()
            it.height = height
        }
        // Stays hidden unless BuyConfig.open is true or a RechargeRewardBagConfigUpdateRsp arrives
        // with hasConfig.
        binding.clFirstBuy.toGone()
        binding.clFirstBuy.layoutParams.let {
            val width: Int = getScreenWidth()
            // Scales the width minus 16dp by 40/344, then adds the 16dp back. If dp2px(16) is 48,
            // width 1080 gives 1032 * 40 / 344 = 120, plus 48 = 168 px.
            val height = (width - dp2px(16)) * 40 / 344 + dp2px(16)
            it.height = height
        }

        setDiamonds(DataJavaModule.getUserInfo().diamonds)
        binding.llBuyFaqContainer.visibility = View.VISIBLE
        zPNavigationBar?.run {
            darkMode()
            endDescColor(Color.parseColor("#B2FFFFFF"))
            endDesc(getString(R.string.live2_question_feedback)) {
                RouterHolder.route("zvod://badamlive/Feedback?source=充值页")
            }
            endDescShowGone(LiveBridge.isLive())
        }
        val payInfo: BuyConfig? = SysProperties.payInfo.get()
        payInfo?.let { buyConfig ->
            val bannerUrl = buyConfig.bannerUrl
            // Only a URL starting with "http" is loaded remotely and hides the text. Any other
            // value falls back to the local drawable with the text shown.
            if (bannerUrl.startsWith("http")) {
                binding.tvFirstBuy.toGone()
                binding.ivFirstBuy.loadImage(bannerUrl)
            } else {
                binding.ivFirstBuy.loadImage(R.drawable.ic_buy_top_banner)
                binding.tvFirstBuy.toVisible()
            }
            if (buyConfig.open) {
                binding.clFirstBuy.toVisible()
                RechargeSaDataUtil.reportRechargeGiftPopEntranceShow("全屏充值页面")
            } else {
                binding.clFirstBuy.toGone()
            }
        }
        // Flavor adjustments run after the common setup so they override it.
        if (DevConstants.FLAVOR == Flavor.QazLive) {
            initViewsWithQza()
        }
    }

    private fun initViewsWithQza() {
        binding.llGooglePay.marginLayoutParams.topMargin = 0
        zPNavigationBar?.endDescShowGone(false)
        binding.scrollView.setBackgroundColor(Color.WHITE)
        binding.rootLayout.setBackgroundColor(Color.WHITE)
        val payInfo = SysProperties.payInfo.get()
        // The Google Pay row is made visible only when config exists and its google flag is set.
        if (payInfo != null && payInfo.google) {
            binding.llGooglePay.toVisible()
        }
        // The bottom bar and pay-way picker are removed because in this flavor startPay forces
        // Google Pay and item clicks start payment.
        binding.layoutBottom.toInvisible()
        binding.tvPayWay.toGone()
        binding.paytInfoLayout.marginLayoutParams.topMargin = dp2px(8)
        binding.payWayView.toGone()
        binding.llBuyFaqContainer.toGone()
    }

    internal fun startPay() {
        // Does nothing while the gate is closed. It never pays directly; the chargeLimitLiveData
        // observer does that on success.
        if (btnClickable) {
            if (DevConstants.FLAVOR == Flavor.QazLive) {
                // Forced before every attempt because payWayView is hidden in this flavor.
                buyDiamonPayHolder.onPayWayChange(PayWayItem(ISelectPayWay.PayWay.GOOGLE_PAY))
            }
            chargeLimitViewModel.reqChargeLimit()
        }
    }

    private fun bind() {
        binding.btnBuyGift.setOnClickListener {
            // If the policy box is unchecked, the dialog's callback ticks it and then continues.
            // So startPay is reached here only with the policy checked.
            if (binding.rechargePolicyView.isChecked) {
                startPay()
            } else {
                RechargeManager.showRechargePolicyDialog(this) {
                    binding.rechargePolicyView.setChecked(true)
                    startPay()
                }
            }
        }
        binding.clFirstBuy.setOnClickListener {
            // The welfare dialog opens only when the login check passes, but the click report is
            // sent either way.
            if (LiveCheckLoginUtils.checkLogin(context, "充值页面#点击充值福利")) {
                RechargeWelfareDialog.instance(type = RechargeWelfareDialog.TYPE_CANCEL).showAllowingStateLoss(supportFragmentManager, "RechargeWelfareDialog")
            }
            RechargeSaDataUtil.reportRechargeGiftPopEntranceClick("全屏充值页面")
        }
        binding.paytInfoLayout.listener = PayInfoLayoutListener()
        binding.paytInfoLayout.setAmount(amount)
        binding.payWayView.setListener(PayWayClickListener())

        binding.llTopDetail.setOnClickListener {
            startActivity(Intent(this, LiveBuyDetailActivity::class.java))
            SaUtils.track(SaPage.KinoCoinConsumeDetailClick)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        buyDiamonPayHolder.onDestory()
        super.onDestroy()
    }

    fun observe() {
        // Empty observer; the account status result is not used on this screen.
        liveViewModel.accountStatusLiveData.observe(this, DefaultObserver {
        })
        orderViewModel.payInfoLiveData.observe(this, DefaultObserver { list ->
            val mutableList = list.toMutableList()
            if (DevConstants.FLAVOR != Flavor.QazLive) {
                mutableList.add(PayInfoItem(PayInfoType.CUSTOM))
            }
            binding.paytInfoLayout.setPayInfos(mutableList)
            fetchCustomBuyInfo()
        })

        orderViewModel.diamondRuleLiveData.observe(this, DefaultObserver {
            // The same rule feeds both the layout and the pay holder.
            binding.paytInfoLayout.setDiamondRule(it)
            buyDiamonPayHolder.setDiamondRule(it)
        })

        chargeLimitViewModel.chargeLimitLiveData.observe(this, DefaultObserver {
            // A successful limit check pays the current selection. Nothing happens when mPayInfo
            // is null.
            mPayInfo?.let {
                buyDiamonPayHolder.realPay(it)
            }
        })

        chargeLimitViewModel.chargeLimitLiveData.errorLiveData.observe(this, DefaultObserver {
            // Only ServerException is handled. Its message is toasted when ChargeLimitHelper.open
            // returns false; other errors are ignored.
            if (it is ServerException) {
                if (!ChargeLimitHelper.open(this, it.code, it.msg)) {
                    it.msg.toast()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: DiamondsUpdateEvent) {
        setDiamonds(DataJavaModule.getUserInfo().diamonds)
        liveViewModel.accountStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        // Reloads only when the login state changed and the user is now logged in, covering the
        // case where onCreate skipped loading.
        if (event.isLoginChange && isLogin()) {
            liveViewModel.accountStatus()
            orderViewModel.getPayInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeConfigUpdateEvent(event: RechargeRewardBagConfigUpdateRsp) {
        binding.clFirstBuy.visibility = if (event.hasConfig) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyToCustomEvent(event: BuyToCustomEvent) {
        // Pushes the event's amount into the custom input, with the second argument set to true.
        binding.paytInfoLayout.setAmount(event.amount, true)
    }

    private fun fetchCustomBuyInfo() {
        orderViewModel.buyDiamondRule()
    }

    private fun setDiamonds(diamonds: Int) {
        binding.tvDiamonds2.text = NumberUtils.fmtDiamonds(diamonds)
    }

    private fun setBtnClickable(clickable: Boolean) {
        // Enabled state shows the price of mPayInfo through fen2yuan, using 0 when nothing is
        // selected. Disabled state shows the plain buy text on a gray background.
        btnClickable = clickable
        binding.btnBuyGift.run {
            if (clickable) {
                setBackgroundResource(R.drawable.shape_734eff_corner_40dp)
                setTextColor(Color.WHITE)
                text = String.format(getString(R.string.live_buy_confirm_amount), fen2yuan(mPayInfo?.price
                        ?: 0))
            } else {
                setBackgroundResource(R.drawable.shape_gray_half_circle)
                setTextColor(Color.WHITE)
                setText(R.string.live2_recharge_buy)
            }
        }
    }

    private inner class PayInfoLayoutListener : PayInfoLayout.Listener {
        override fun getPayInfoItem(): PayInfoItem? {
            return mPayInfo
        }

        override fun onItemClick(payInfo: PayInfoItem) {
            // Selecting an item of the same type, compared by ordinal, updates the selection and
            // button but returns before the pay holder is told of the change.
            if (mPayInfo?.type?.ordinal == payInfo.type.ordinal) {
                mPayInfo = payInfo
                setBtnClick(payInfo)
                return
            }
            // Switching to CUSTOM from another selection disables the button first. setBtnClick
            // then re-enables it only when the custom price is positive.
            if (payInfo.type.ordinal == PayInfoType.CUSTOM.ordinal && mPayInfo != null) {
                setBtnClickable(false)
            }
            mPayInfo = payInfo

            buyDiamonPayHolder.onPayInfoChange(payInfo)
            setBtnClick(payInfo)
        }

        private fun setBtnClick(info: PayInfoItem) {
            // For example, a custom item with price 0 leaves buying disabled, while any fixed
            // package enables it.
            if (info.type.ordinal == PayInfoType.CUSTOM.ordinal) {
                setBtnClickable(info.price > 0)
            } else {
                setBtnClickable(true)
            }

            // In QazLive, every item click goes straight to startPay, which still respects the
            // gate.
            if (DevConstants.FLAVOR == Flavor.QazLive) {
                startPay()
            }
        }

        override fun afterTextChanged(s: CharSequence) {
            //输入完了
            if (TextUtils.isEmpty(s) && mPayInfo?.type === PayInfoType.CUSTOM) {
                setBtnClickable(false)
            } else {
                setBtnClickable(true)
            }
        }
    }

    private inner class PayWayClickListener : PayWayView.Listener {
        override fun onPayWayClick(payWay: PayWayItem) {
            // The chosen pay way goes only to the holder; this activity keeps no copy.
            buyDiamonPayHolder.onPayWayChange(payWay)
        }
    }

}
