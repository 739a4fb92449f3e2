/*
 * A bottom sheet for buying diamonds. It reads the "from" and "amount" arguments and, when the
 * user is logged in, loads account status and pay packages from its view models. The packages
 * appear in a grid, with a custom-amount cell added outside QazLive. A chosen package first passes
 * a charge-limit request, and only then does BuyDiamonPayHolder pay. mPayInfo holds the current
 * choice and btnClickable gates the buy button. EventBus subscriptions live from onViewCreated to
 * onDestroyView and keep diamonds, login data, banner visibility, custom amount and dismissal in
 * step. Height is recomputed from a base, the banner and extra grid rows.
 */
package com.dorbetia.live.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.viewbinding.ViewBinding
import com.abc.def.ghi.ISelectPayWay
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.activity.BuyDiamonPayHolder
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigUpdateRsp
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.config.bean.BuyConfig
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.BuyToCustomEvent
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.recharge.RechargeManager
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.fen2yuan
import com.dorbetia.live.base.utils.isFlavorQazLive
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.screenWidth
import com.dorbetia.live.base.utils.shadow
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.widget.OutsideClickDialog
import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment
import com.dorbetia.live.bean.LiveAccountStatus
import com.dorbetia.live.bean.buy.DiamondRule
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayInfoType
import com.dorbetia.live.bean.buy.PayWayItem
import com.dorbetia.live.databinding.DialogLiveBuyKtBinding
import com.dorbetia.live.pay.PayResult
import com.dorbetia.live.pay.PayResultListener
import com.dorbetia.live.rechargewelfare.RechargeSaDataUtil
import com.dorbetia.live.rechargewelfare.RechargeWelfareDialog
import com.dorbetia.live.rechargewelfare.bean.DismissBuyDialogEvent
import com.dorbetia.live.utils.BuyBtnFloatUtil
import com.dorbetia.live.utils.ChargeLimitHelper
import com.dorbetia.live.utils.NumberUtils
import com.dorbetia.live.viewmodel.ChargeLimitViewModel
import com.dorbetia.live.viewmodel.LiveViewModel
import com.dorbetia.live.viewmodel.OrderModelKt
import com.dorbetia.live.viewmodel.RechargeWelfareViewModel
import com.dorbetia.live.widget.pay.PayInfoLayout
import com.dorbetia.live.widget.pay.PayWayViewHorizontal
import com.dorbetia.router.RouterHolder
import com.dorbetia.sawa.base.extension.toGone
import com.dorbetia.sawa.base.extension.toInvisible
import com.dorbetia.sawa.base.extension.toVisible
import com.dorbetia.sawa.base.extension.marginLayoutParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnKeyListener so that bindListener can install this fragment as the dialog's own key
 * listener.
 */
class BuyDialogKt : BaseBottomDialogFragment(), DialogInterface.OnKeyListener {

    companion object {
        const val TAG = "BuyDialogKt"
    }

    /**
     * Casts the binding made in onViewBinding, so it is only usable while the view exists.
     */
    private val binding get() = mBinding as DialogLiveBuyKtBinding
    /**
     * Amount taken from the arguments in onCreate and handed to the pay grid in bindListener; it
     * stays 0 when no amount was given.
     */
    private var initAmount = 0
    private val liveViewModel by lazy { LiveViewModel() }
    /**
     * Created on first use with a UI delegate built from requireContext, so the first access must
     * happen while the fragment is attached.
     */
    private val orderViewModel by lazy { OrderModelKt().also {
        it.setUiDelegate(UiDelegateImpl(requireContext()))
    } }
    /**
     * Assigned in onViewCreated; the outside-click, back-key and toolbar handlers and
     * onDestroyView all use it, so none of them may run before that.
     */
    private lateinit var buyDiamondsPayHolder: BuyDiamonPayHolder
    /**
     * Both of these view models are obtained through ViewModelProvider(this), so they are scoped
     * to this fragment rather than to the activity.
     */
    private val chargeLimitViewModel by lazy { ViewModelProvider(this).get(ChargeLimitViewModel::class.java) }
    private val rechargeViewModel by lazy { ViewModelProvider(this).get(RechargeWelfareViewModel::class.java) }
    /**
     * Checked by startPay; while false, presses on the buy button do nothing.
     */
    private var btnClickable = true
    private var from = ""
    /**
     * Base height in px; dialogHeight reports it, and updateDialogHeight adds the banner and extra
     * grid rows on top.
     */
    private var normalHeight = 459.dp2px()
    /**
     * Counts the banner only while it is visible; initView fixes its layout height, so this is
     * either that value or 0.
     */
    private val firstBuyHeight: Int get() = if (binding.clFirstBuy.visibility == View.VISIBLE) binding.clFirstBuy.layoutParams.height else 0
    private var dialogCreateTs: Long = 0  // dialog创建时间戳

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return DialogLiveBuyKtBinding.inflate(inflater, container, false)
    }

    override fun dialogHeight(): Int = normalHeight

    /**
     * Reads the values stored by from() and amount(); missing keys fall back to an empty source
     * and 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogCreateTs = System.currentTimeMillis()
        val arguments = this.arguments ?: Bundle()
        from = arguments.getString("from", "")
        val amount = arguments.getInt("amount", 0)
        initAmount = amount
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Logged-in users get their data at once. Otherwise nothing is requested and a login check
        // runs 500ms later; onUserInfoUpdateEvent loads the data once login changes.
        if (isLogin()) {
            liveViewModel.accountStatus()
            orderViewModel.getPayInfo()
        } else {
            postDelayed({
                LiveCheckLoginUtils.checkLogin(context, "充值弹窗#展示")
            }, 500)
        }
        rechargeViewModel.checkRechargeRewardConfig()
        // The pay holder receives the pay-way view's callback and a listener that re-enables the
        // buy button on both a result and a failure, so a finished attempt never leaves it locked;
        // exceptions there are only printed.
        buyDiamondsPayHolder = BuyDiamonPayHolder(requireActivity(),
                this,
                binding.payWayView.payCallback,
                object : PayResultListener {
                    override fun onResult(result: PayResult) {
                        try {
                            setBtnClickable(true)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    override fun onPayFail(payWay: PayWayItem) {
                        try {
                            setBtnClickable(true)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                },
                from
        )
        // Lets the pay holder close this dialog.
        buyDiamondsPayHolder.setListener(object : BuyDiamonPayHolder.Listener {
            override fun dismiss() {
                this@BuyDialogKt.dismiss()
            }
        })
        buyDiamondsPayHolder.onCreated()
    }

    override fun onDestroyView() {
        // Stops event delivery first, since the handlers write to the binding that is about to go
        // away.
        EventBus.getDefault().unregister(this)
        buyDiamondsPayHolder.onDestory()
        btnUtil?.clearFloatView()
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A tap outside is handed to cancelTips rather than closing the sheet directly.
        val dialog = OutsideClickDialog(requireContext(), theme)
        dialog.setOnOutsideClickListener {
            buyDiamondsPayHolder.cancelTips()
            return@setOnOutsideClickListener true
        }
        return dialog
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release is handled: back goes to cancelTips and the event is reported as
        // consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.action == KeyEvent.ACTION_UP) {
            buyDiamondsPayHolder.cancelTips()
            return true
        }
        return false
    }

    override fun initView() {
        binding.tvFirstBuy.typeface = TypeFaceHelper.getCurrentTitleTypeface()
        binding.clFirstBuy.toGone()
        // Keeps the banner at a 344:40 ratio of the screen width less 16dp, in integer px. For
        // example, a 1080px screen at density 3 gives (1080 - 48) * 40 / 344 = 120px.
        binding.clFirstBuy.layoutParams.height = (screenWidth - 16.dp2px()) * 40 / 344

        binding.toolbar.startIcon {
            buyDiamondsPayHolder.cancelTips()
        }
        setDiamonds(DataJavaModule.getUserInfo().diamonds)
        binding.toolbar.title(R.string.live_title_buy)
        binding.toolbar.endIconShowGone(false)
        binding.toolbar.endDescShowGone(LiveBridge.isLive())
        // With no BuyConfig the banner keeps the gone state set above.
        var config = SysProperties.payInfo.get() as BuyConfig?
        config?.apply {
            // A URL starting with "http" is loaded as the banner image and the title text is
            // hidden; anything else falls back to the bundled drawable with the title shown.
            if (bannerUrl.startsWith("http")) {
                binding.ivFirstBuy.loadImage(bannerUrl)
                binding.tvFirstBuy.toGone()
            } else {
                binding.ivFirstBuy.loadImage(R.drawable.ic_buy_top_banner)
                binding.tvFirstBuy.toVisible()
            }
            if (open) {
                binding.clFirstBuy.toVisible()
                RechargeSaDataUtil.reportRechargeGiftPopEntranceShow("半屏充值弹窗")
            } else {
                binding.clFirstBuy.toGone()
            }
        }

        if (isFlavorQazLive()) {
            initViewsForQaz()
        }

        // Taps on the empty space above the sheet are forwarded to the dialog as if they were
        // outside clicks.
        binding.space.setOnClickListener {
            (dialog as? OutsideClickDialog)?.performClick()
        }
        // The float helper exists only when an activity is attached; later calls use ?. so a
        // missing helper is skipped.
        activity?.let {
            btnUtil = BuyBtnFloatUtil(it)
        }
        btnUtil?.setFloatView(binding.root, binding.layoutBuyBottom, binding.scrollView)
    }

    private var btnUtil: BuyBtnFloatUtil? = null

    private fun initViewsForQaz() {
        binding.apply {
            toolbar.endDescShowGone(false)
            scrollView.setBackgroundColor(Color.WHITE)
            llContent.marginLayoutParams.topMargin = 0
            llPayWay.toGone()
            tvDiamondsStr.toVisible()
            btnBuyGift.toInvisible()
            viewBottom.toGone()
            // Shows the Google Pay row only when the pay config has its google flag set.
            SysProperties.payInfo.get()?.apply {
                if (google) {
                    llGooglePay.toVisible()
                }
            }
            itemView.setBackgroundColor(Color.WHITE)
        }
    }

    private val extraLineHeight: Int
        get() {
            // Returns 0 until pay packages have arrived. It reads the raw list, without the custom
            // cell, which is why it adds one itself.
            val payInfos = orderViewModel.payInfoLiveData.value ?: return 0
            val count = payInfos.size + if (DevConstants.FLAVOR != Flavor.QazLive) 1 else 0
            // Rows needed for the pay grid, counting one extra cell for the custom entry appended
            // in observe outside QazLive. With spanCount 3: 5 items make count 6, so 2 rows and no extra height; 7
            // items make count 8, so 3 rows and 64dp extra. A single row gives -64dp.
            val spanCount = count / binding.paytInfoLayout.spanCount + if (count % binding.paytInfoLayout.spanCount > 0) 1 else 0
            return (spanCount - 2) * 64.dp2px()
        }

    /**
     * Pressing buy only requests the charge limit; the payment itself starts in the
     * chargeLimitLiveData observer. In QazLive the pay way is forced to Google Pay first.
     */
    internal fun startPay() {
        if (!btnClickable) {
            return
        }
        if (DevConstants.FLAVOR == Flavor.QazLive) {
            buyDiamondsPayHolder.onPayWayChange(PayWayItem(ISelectPayWay.PayWay.GOOGLE_PAY))
        }
        chargeLimitViewModel.reqChargeLimit()
    }

    override fun bindListener() {
        binding.btnBuyGift.setOnClickListener {
            // Payment starts straight away only when the policy box is already ticked; otherwise
            // the policy dialog's callback ticks the box and then starts payment.
            if (binding.rechargePolicyView.isChecked) {
                startPay()
            } else {
                // 显示充值协议弹窗
                RechargeManager.showRechargePolicyDialog(requireContext()) {
                    binding.rechargePolicyView.isChecked = true
                    startPay()
                }
            }
        }
        binding.clFirstBuy.setOnClickListener {
            if (LiveCheckLoginUtils.checkLogin(context, "充值弹窗#点击充值福利")) {
                RechargeWelfareDialog.instance(type = RechargeWelfareDialog.TYPE_CANCEL).showAllowingStateLoss(requireActivity().supportFragmentManager, "RechargeWelfareDialog")
            }
            RechargeSaDataUtil.reportRechargeGiftPopEntranceClick("半屏充值弹窗")
        }
        binding.paytInfoLayout.listener = PayInfoLayoutListener()
        // Preselects the amount passed in through amount().
        binding.paytInfoLayout.setAmount(initAmount)
        binding.payWayView.setListener(PayWayClickListener())
        binding.toolbar.endDesc(getString(R.string.live2_question_feedback)) {
            RouterHolder.route("zvod://badamlive/Feedback?source=直播间充值弹窗")
        }
        binding.layoutBuyBottom.shadow(
                borderColor = "#4DC5C1C7",
                shadowColor = "#FFFFFF",
                shadowRadius = -1.dp2px(),
                shadowDx = 5.dp2px(),
                shadowDy = 2)
        // Installs onKey so that back releases reach cancelTips.
        dialog?.setOnKeyListener(this)
    }

    override fun observe() {
        liveViewModel.accountStatusLiveData.observe(this, DefaultObserver<LiveAccountStatus> {

        })
        // Copies the list before adding the custom cell so the LiveData value is left as is.
        // Height is updated before the grid is filled, and the diamond rule is requested once
        // packages exist.
        orderViewModel.payInfoLiveData.observe(this, DefaultObserver { payInfos: List<PayInfoItem> ->
            val payInfos = payInfos.toMutableList()
            if (DevConstants.FLAVOR != Flavor.QazLive) {
                payInfos.add(PayInfoItem(PayInfoType.CUSTOM))
            }
            updateDialogHeight()
            binding.paytInfoLayout.setPayInfos(payInfos, true)
            fetchCustomBuyInfo()
        })
        // The same rule goes to both the grid and the pay holder so the two stay consistent.
        orderViewModel.diamondRuleLiveData.observe(this, DefaultObserver { diamondRule: DiamondRule ->
            binding.paytInfoLayout.setDiamondRule(diamondRule)
            buyDiamondsPayHolder.setDiamondRule(diamondRule)
        })
        // A successful limit check pays with the current choice; with nothing chosen it does
        // nothing.
        chargeLimitViewModel.chargeLimitLiveData.observe(this, DefaultObserver<Any> {
            val mPayInfo = mPayInfo ?: return@DefaultObserver
            buyDiamondsPayHolder.realPay(mPayInfo)
        })
        // Only ServerException errors are shown, through ChargeLimitHelper with their code and
        // message; other errors are ignored here.
        chargeLimitViewModel.chargeLimitLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            if (it is ServerException) {
                val context = context ?: return@DefaultObserver
                ChargeLimitHelper.open(context, it.code, it.msg)
            }
        })
    }

    private fun updateDialogHeight() {
        // Sums base, banner and extra rows. For example, 459dp plus a visible 120px banner plus
        // one extra grid row of 64dp.
        changeDialogHeight(normalHeight + firstBuyHeight + extraLineHeight)
        LogManager.d(TAG, "updateDialogHeight: ${normalHeight + firstBuyHeight + extraLineHeight}")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: DiamondsUpdateEvent) {
        setDiamonds(DataJavaModule.getUserInfo().diamonds)
        liveViewModel.accountStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        // Runs only when login state changed and the user is now logged in, loading what
        // onViewCreated skipped for a logged-out user.
        if (event.isLoginChange && isLogin()) {
            liveViewModel.accountStatus()
            orderViewModel.getPayInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeConfigUpdateEvent(event: RechargeRewardBagConfigUpdateRsp) {
        // Banner visibility follows the config event, and the height is recomputed because
        // firstBuyHeight depends on it.
        binding.clFirstBuy.visibility = if (event.hasConfig) View.VISIBLE else View.GONE
        updateDialogHeight()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyToCustomEvent(event: BuyToCustomEvent) {
        // Moves the grid to the amount carried by the event, with true as setAmount's second
        // argument.
        binding.paytInfoLayout.setAmount(event.amount, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissBuyDialogEvent(event: DismissBuyDialogEvent) {
        // Only dialogs created before the event close. For example, a dialog created at ts 1000
        // closes for an event at 1500, while one created at 2000 stays open.
        if (dialogCreateTs < event.ts) {
            dismissAllowingStateLoss()
        }
    }

    private fun fetchCustomBuyInfo() {
        orderViewModel.buyDiamondRule()
    }

    private fun setDiamonds(diamonds: Int) {
        binding.tvDiamonds.text = NumberUtils.fmtDiamonds(diamonds)
    }

    /**
     * The current package choice. The grid reads it back through getPayInfoItem, the charge-limit
     * observer pays with it, and the button label shows its price.
     */
    internal var mPayInfo: PayInfoItem? = null

    private inner class PayWayClickListener : PayWayViewHorizontal.Listener {
        override fun onPayWayClick(item: PayWayItem) {
            buyDiamondsPayHolder.onPayWayChange(item)
        }
    }

    private inner class PayInfoLayoutListener : PayInfoLayout.Listener {
        override fun getPayInfoItem(): PayInfoItem? {
            return mPayInfo
        }

        override fun onItemClick(
                payInfo: PayInfoItem) {
            // When the new item has the same type as the current one, the choice is replaced and
            // the button refreshed without notifying the pay holder.
            if (mPayInfo?.type == payInfo.type) {
                mPayInfo = payInfo
                setBtnClick(payInfo)
                return
            }
            // Switching to a custom cell with price 0 from an earlier choice locks the button
            // before the pay holder hears of the change; setBtnClick then keeps it locked.
            if (payInfo.type == PayInfoType.CUSTOM && mPayInfo != null && payInfo.price == 0) {
                setBtnClickable(false)
            }
            mPayInfo = payInfo
            buyDiamondsPayHolder.onPayInfoChange(payInfo)
            setBtnClick(payInfo)
        }

        /**
         * A custom amount enables the button only when its price is above 0, and every other type
         * always enables it. In QazLive a choice starts payment at once, subject to the flag just
         * set.
         */
        private fun setBtnClick(info: PayInfoItem) {
            if (info.type == PayInfoType.CUSTOM) {
                setBtnClickable(info.price > 0)
            } else {
                setBtnClickable(true)
            }
            if (DevConstants.FLAVOR == Flavor.QazLive) {
                startPay()
            }
        }

        /**
         * Empty input locks the button only when the custom cell is chosen; any other text, or any
         * other choice, unlocks it.
         */
        override fun afterTextChanged(s: CharSequence) {
            if (TextUtils.isEmpty(s) && mPayInfo?.type == PayInfoType.CUSTOM) {
                setBtnClickable(false)
                return
            }
            setBtnClickable(true)
        }

        /**
         * Always returns true to the grid's edit-next callback.
         */
        override fun onEditNext(): Boolean {
            return true
        }
    }

    private fun setBtnClickable(clickable: Boolean) {
        var btn = binding.btnBuyGift ?: return
        // The flag changes at once so startPay sees it. The button's look is updated in a posted
        // block, which reads mPayInfo when it runs.
        btnClickable = clickable
        post {
            if (clickable) {
                // The enabled label shows the chosen price converted by fen2yuan, using 0 when
                // nothing is chosen.
                btn.text = String.format(
                        getString(R.string.live_buy_confirm_amount),
                        (mPayInfo?.price ?: 0).fen2yuan())
                btn.setBackgroundResource(R.drawable.shape_734eff_corner_40dp)
                btn.setTextColor(-0x1)
            } else {
                btn.setText(R.string.live_buy)
                btn.setBackgroundResource(R.drawable.shape_gray_half_circle)
                btn.setTextColor(-0x1)
            }
        }
    }

    /**
     * Stores the source in the arguments for onCreate to read; call it before the dialog is shown.
     * It returns this so calls can be chained.
     */
    fun from(from: String): BuyDialogKt {
        arguments = (arguments ?: Bundle()).apply {
            putString("from", from)
        }
        return this
    }


    /**
     * Stores the preset amount that onCreate copies into initAmount; like from(), it returns this
     * for chaining.
     */
    fun amount(amount: Int): BuyDialogKt {
        arguments = (arguments ?: Bundle()).apply {
            putInt("amount", amount)
        }
        return this
    }
}
