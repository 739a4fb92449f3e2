/*
 * Sells one noble tier, passed in as JSON, either for diamonds from the user's balance or through
 * a WeChat or Alipay order, and reports the outcome to analytics, to EventBus subscribers and to
 * the caller. The buy button leads to startPay. The diamond route calls buyByDiamonds and ends in
 * the diamondPayLiveData observers. The cash route first asks for a charge limit, then checks that
 * the payment app is installed, creates an order and hands it to paySdk.sdkPay. Which way is
 * chosen is kept in the isSelected flags of the three pay layouts, and onPayWaySelect keeps
 * paySdk.payWay in step with them, while onCreate must parse nobleInfo before initViews and
 * observe read it.
 */
package com.dorbetia.live.activity.noble

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.abc.def.ghi.ISelectPayWay
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.android.utils.Toasty
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.honour.noble.event.BuyNobleEvent
import com.dorbetia.honour.noble.viewmodel.NobleViewModel
import com.dorbetia.live.R
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.audit.AuditPunishDiamondType
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.drawable.LiveDrawable
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.recharge.RechargeManager
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.CenterAlignImageSpan
import com.dorbetia.live.base.utils.MathUtils
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.Utils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.fen2yuan
import com.dorbetia.live.base.utils.getDisableHtmlGson
import com.dorbetia.live.base.utils.getGson
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.isFlavorQazLive
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.viewmodel.SysViewModel
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.bean.buy.PayWayItem
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.databinding.ActivityNobilityBuyBinding
import com.dorbetia.live.pay.PayCustomCallback
import com.dorbetia.live.pay.PayResult
import com.dorbetia.live.pay.PayResultListener
import com.dorbetia.live.pay.PaySdkKt
import com.dorbetia.live.utils.ChargeLimitHelper
import com.dorbetia.live.utils.PayHelper
import com.dorbetia.live.viewmodel.ChargeLimitViewModel
import com.dorbetia.live.widget.dialog.BuyDialogKt
import com.dorbetia.sawa.base.extension.toGone
import com.dorbetia.sawa.base.extension.toVisible
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Launched through getIntent; a completed purchase sets RESULT_OK and finishes, while a failed one
 * leaves the screen open for another try.
 */
class NobleBuyActivity : RTLSupportActivity() {
    /**
     * Both view models come from ViewModelProvider keyed to this activity; this one is also bound
     * to the activity through with(...) and a UiDelegateImpl.
     */
    private val nobleViewModel: NobleViewModel by lazy {
        ViewModelProvider(this)[NobleViewModel::class.java].with(this, UiDelegateImpl(this))
    }
    private val chargeLimitViewModel: ChargeLimitViewModel by lazy {
        ViewModelProvider(this)[ChargeLimitViewModel::class.java]
    }

    /**
     * Built with its constructor rather than ViewModelProvider, so it is a plain object owned by
     * this instance; onCreate calls its ts() once.
     */
    private val sysViewModel: SysViewModel by lazy {
        SysViewModel()
    }

    /**
     * Filled in onCreate from the KEY_INFO extra; initViews, observe, onPayWaySelect and startPay
     * all read it afterwards.
     */
    private lateinit var nobleInfo: NobleInfoItem
    /**
     * Room the purchase is made from; stays 0 when the extra is absent, which initViews treats as
     * no room.
     */
    private var roomId = 0

    /**
     * Created on first use in onCreate, where it is initialised and given WeChat as its pay way;
     * released in onDestroy.
     */
    private val paySdk by lazy { PaySdkKt(this) }
    private val payHelper = PayHelper()
    /**
     * Order must stay WeChat then Alipay, because onPayWaySelect indexes this list by the position
     * of the selected layout in that same order.
     */
    private val payWays = arrayListOf(
        PayWayItem(ISelectPayWay.PayWay.WE_CHAT_PAY),
        PayWayItem(ISelectPayWay.PayWay.ALI_PAY)
    )

    /**
     * Inflated lazily and set as the content view in onCreate; the three layout_ fields below are
     * lazy aliases into it.
     */
    internal val binding by lazy {
        ActivityNobilityBuyBinding.inflate(layoutInflater)
    }
    private val layout_pay_wechat by lazy {
        binding.layoutPayWechat
    }
    private val layout_pay_alipay by lazy {
        binding.layoutPayAlipay
    }
    private val layout_pay_diamond by lazy {
        binding.layoutPayDiamond
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.live_noble_buy_title)
        // Parses back the JSON written by getIntent; if KEY_INFO is missing, nobleInfo stays
        // unset.
        intent?.let {
            it.getStringExtra(KEY_INFO)?.let { json ->
                nobleInfo = getGson().fromJson(json, object : TypeToken<NobleInfoItem>() {}.type)
            }
            roomId = it.getIntExtra(KEY_ROOM_ID, 0)
        }
        // Registered before the first onUserInfoUpdate, so later DiamondsUpdateEvent posts refresh
        // the balance label.
        EventBus.getDefault().register(this)
        paySdk.init(true, object : PayCustomCallback {})
        // Provisional default; initViews replaces it at once through onPayWaySelect, which picks
        // diamonds instead on the QAZ flavor.
        paySdk.payWay = PayWayItem(ISelectPayWay.PayWay.WE_CHAT_PAY)
        initViews()
        bind()
        observe()
        // Calls the subscriber directly with a fresh event to render the balance once now.
        onUserInfoUpdate(DiamondsUpdateEvent())
        sysViewModel.ts()
    }

    override fun onDestroy() {
        // The pay SDK is torn down before super.onDestroy, and the EventBus registration is
        // dropped after it.
        paySdk.onDestory()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Branches on the selected pay layout. For diamonds, the balance is compared with payDiamonds:
     * 300 against 500 shows the not-enough dialog, while 500 against 500 goes ahead. For cash,
     * nothing is ordered yet; the charge-limit request comes first and its observer continues the
     * flow.
     */
    internal fun startPay() {
        if (layout_pay_diamond.isSelected) {
            val userInfo = DataJavaModule.getUserInfo()
            if (userInfo.diamonds >= nobleInfo.payInfo.payDiamonds) {
                nobleViewModel.buyByDiamonds(
                    nobleInfo.payInfo.id,
                   roomId,
                    nobleInfo.payInfo.payDiamonds
                )
            } else {
                onDiamondNoEnough()
            }
        } else {
            chargeLimitViewModel.reqChargeLimit()
        }
    }

    private fun bind() {
        // The policy box gates every purchase; when it is unchecked, the policy dialog's confirm
        // action ticks it and starts the same payment, so buy need not be pressed again.
        binding.btnBuy.setOnClickListener {
            if (binding.rechargePolicyView.isChecked) {
                startPay()
            } else {
                RechargeManager.showRechargePolicyDialog(this) {
                    binding.rechargePolicyView.isChecked = true
                    startPay()
                }
            }
        }
        // All three layouts share one handler, which tells them apart by the clicked view.
        layout_pay_wechat.setOnClickListener(this::onPayWaySelect)
        layout_pay_alipay.setOnClickListener(this::onPayWaySelect)
        layout_pay_diamond.setOnClickListener(this::onPayWaySelect)

        // Promotional tags are shown only when their text is non-empty, and both use the one
        // tagColor; the ?. calls skip each step when the binding holds no such view.
        SysProperties.payInfo.get()?.let { info ->
            if (!TextUtils.isEmpty(info.alipayText)) {
                binding.tvAlipayTag?.toVisible()
                binding.tvAlipayTag?.text = info.alipayText
                binding.tvAlipayTag?.setTextColor(Utils.parseColor(info.tagColor))
                binding.tvAlipayTag?.background = LiveDrawable.drawable(info.alipayTagDrawable())
            }
            if (!TextUtils.isEmpty(info.wechatText)) {
                binding.tvWechatTag?.toVisible()
                binding.tvWechatTag?.text = info.wechatText
                binding.tvWechatTag?.setTextColor(Utils.parseColor(info.tagColor))
                binding.tvWechatTag?.background = LiveDrawable.drawable(info.wechatTagDrawable())
            }
        }
    }

    /**
     * Opened only from startPay when the balance is below the price. The positive button opens
     * BuyDialogKt with the same label as its source and fragment tag, and showAllowingStateLoss
     * lets it open even after state is saved.
     */
    private fun onDiamondNoEnough() {
        MaterialDialog.Builder(this)
            .title(getString(R.string.live_detail_balance_not_enough_title))
            .content(getString(R.string.live_detail_balance_not_enough_content))
            .negativeText(getString(R.string.live_detail_balance_not_enough_negative))
            .negativeColor(Color.parseColor("#7a7a7a"))
            .positiveText(getString(R.string.live_detail_balance_not_enough_positive))
            .positiveColor(Color.parseColor("#4C61FF"))
            .onPositive { _, _ ->
                BuyDialogKt().from("钻石不足").showAllowingStateLoss(
                    supportFragmentManager,
                    "钻石不足"
                )
            }.typeface(TypeFaceHelper.getCurrentTypeface(), TypeFaceHelper.getCurrentTypeface())
            .show()
    }

    /**
     * Every observer captures the one SaData below. Its TYPE column is the noble level at setup,
     * and each observer overwrites RESULT with success, a server code or other before tracking
     * PayVipClick.
     */
    private fun observe() {
        //贵族等级
        val data = SaData()
        data.putString(SaCol.TYPE, nobleInfo.level.toString())
        nobleViewModel.orderLiveData.observe(this, DefaultObserver {
            // A created order goes straight to the pay SDK; resultCode 0 counts as paid, while any
            // other code keeps the screen open and shows result.msg in a failure dialog.
            paySdk.sdkPay(it, object : PayResultListener {
                override fun onResult(result: PayResult) {
                    if (result.resultCode == 0) {
                        // Subscribers get the payId and roomId of the returned order, not the
                        // values this screen sent.
                        EventBus.getDefault().post(
                            BuyNobleEvent(
                                it.payId,
                                it.roomId,
                                1,
                                nobleInfo
                            )
                        )
                        data.putString(SaCol.RESULT, "success")
                        SaUtils.track(SaPage.PayVipClick, data)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        data.putString(SaCol.RESULT, result.errorCode.toString())
                        SaUtils.track(SaPage.PayVipClick, data)
                        DorbetiaDialog.Builder(
                            context,
                            getString(R.string.live_pay_fail),
                            result.msg,
                            null,
                            getString(R.string.live_ok)
                        ).show()
                    }
                }

                override fun onPayFail(payWay: PayWayItem) {
                }
            })
        })
        // Order creation errors are only tracked; a ServerException also passes through
        // AuditPunishUtil.diamond with the NOBLE type, and any other error records other.
        nobleViewModel.orderLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            if (it is ServerException) {
                data.putString(SaCol.RESULT, it.code.toString())
                AuditPunishUtil.diamond(it, AuditPunishDiamondType.NOBLE)
            } else {
                data.putString(SaCol.RESULT, "other")
            }
            SaUtils.track(SaPage.PayVipClick, data)
        })
        nobleViewModel.diamondPayLiveData.observe(this, DefaultObserver {
            // The new balance prefers the server's account info; without it, oriDiamonds is taken
            // from the local balance and clamped, so 500 minus 800 gives 0 rather than -300.
            val diamonds = if (null != it.accountInfo) {
                it.accountInfo!!.diamonds
            } else {
                (DataJavaModule.getUserInfo().diamonds - it.oriDiamonds).coerceAtLeast(0)
            }
            DataJavaModule.updateDiamonds(diamonds)

            // Unlike the order path, this event carries the screen's own payInfo.id and roomId.
            EventBus.getDefault().post(
                BuyNobleEvent(
                    nobleInfo.payInfo.id,
                    roomId,
                    1,
                    nobleInfo
                )
            )
            data.putString(SaCol.RESULT, "success")
            SaUtils.track(SaPage.PayVipClick, data)
            setResult(Activity.RESULT_OK)
            finish()
        })
        // The failure toast is skipped when AuditPunishUtil.isAudit reports the code, but the
        // error still goes to AuditPunishUtil.diamond and ChargeLimitHelper.open; non-server
        // errors get the toast and record other.
        nobleViewModel.diamondPayLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            if (it is ServerException) {
                if (!AuditPunishUtil.isAudit(it.code)) {
                    Toasty.showShort(R.string.diamonds_pay_failure)
                }
                data.putString(SaCol.RESULT, it.code.toString())
                AuditPunishUtil.diamond(it, AuditPunishDiamondType.NOBLE)
                ChargeLimitHelper.open(this, it.code, it.msg)
            } else {
                Toasty.showShort(R.string.diamonds_pay_failure)
                data.putString(SaCol.RESULT, "other")
            }
            SaUtils.track(SaPage.PayVipClick, data)
        })

        // Any successful charge-limit reply lets the cash route go on, but only if the app for the
        // chosen pay way is installed.
        chargeLimitViewModel.chargeLimitLiveData.observe(this, DefaultObserver<Any> {
            if (checkPayWay()) {
                createNobleOrder()
            }
        })
        // Only server errors open the charge-limit helper; other failures end the flow with no
        // message.
        chargeLimitViewModel.chargeLimitLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            if (it is ServerException) {
                ChargeLimitHelper.open(context, it.code, it.msg)
            }
        })
    }

    /**
     * Fills the user header, noble icon, purchase source and tip line, then picks the first pay
     * way; it runs before bind and observe.
     */
    private fun initViews() = binding.apply {
        val userInfo = DataJavaModule.getUserInfo()
        tvName.text = userInfo.nickname
        ivAvatar.loadImageCircle(QiniuUtils.getVersionUrl(userInfo.icon, QiniuUtils.SQUARE_200))
        // Chinese UI uses the _ltr variant of the balance string; getDiamondStr formats the
        // number.
        tvDiamondCount.text = getString( if (MultiLanguage.isZh()) {
            R.string.diamonds_pay_balance_ltr
        } else {
            R.string.diamonds_pay_balance
        }, getDiamondStr(userInfo.diamonds) )
        ivNobility.loadImage(QiniuUtils.getVersionUrl(nobleInfo.icon, QiniuUtils.WIDTH_100))
        // A positive roomId hides the source row for the user's own room. For any other room, it
        // fills the row with the streamer's name when LiveDAO.get returns the room, and leaves it
        // unchanged on null.
        if (roomId > 0 ) {
            val liveDAO = LiveDAO()
            if (liveDAO.isSelf(roomId)) {
                layoutFrom.visibility = View.GONE
            } else {
                layoutFrom.visibility = View.VISIBLE
                liveDAO.get(roomId)?.let {
                    tvFromName.text = getString(R.string.live_noble_buy_xx_room, it.streamer.nickname)
                    tvFromDesc.text = getString(R.string.live_noble_buy_from_desc_room)
                }
            }
        } else {
            tvFromName.text = getString(R.string.live_noble_buy_from_badamlive, getString(R.string.badamlive_bl))
            tvFromDesc.text = getString(R.string.live_noble_buy_from_desc_badamlive, getString(R.string.badamlive_b_l))
        }

        // QAZ 版本不支持微信支付和支付宝支付
        if (isFlavorQazLive()) {
            layout_pay_alipay.toGone()
            layout_pay_wechat.toGone()
            // Both branches call onPayWaySelect, so the price text and check icons are always set
            // once the view appears.
            onPayWaySelect(layout_pay_diamond)
        } else {
            onPayWaySelect(layout_pay_wechat)
        }
        // The tip is prefixed with "@@ ", and characters 0 to 2 are drawn as a 12dp square icon;
        // the bounds are set first because the image span draws the drawable at its bounds.
        val rect = Rect(0, 0, 12.dp2px(), 12.dp2px())
        SpannableStringBuilder(getString(R.string.live_noble_buy_tips_0))
            .insert(0, "@@ ")
            .apply {
                ResourceUtils.getDrawable(R.drawable.ic_live_noble_buy_tips_0).apply {
                    bounds = rect
                    setSpan(CenterAlignImageSpan(this), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }.let {
                tvTips0.text = it
            }
    }

    private fun createNobleOrder() {
        nobleViewModel.createOrder(nobleInfo.payInfo.id, roomId)
    }

    /**
     * Keeps exactly one layout selected, then refreshes the check icons and price. Cash ways show
     * curPrice through fen2yuan without the diamond icon, while diamonds show payDiamonds with it.
     */
    private fun onPayWaySelect(v: View) = binding.apply {
        listOf(layout_pay_wechat, layout_pay_alipay, layout_pay_diamond).forEach { it.isSelected = false }
        v.isSelected = true
        updateCheckDrawable()
        if (v != layout_pay_diamond) {
            tvPayYuan.text = getString(R.string.live_noble_buy_x_yuan, nobleInfo.payInfo.curPrice.fen2yuan())
            ivDiamondIcon.visibility = View.INVISIBLE
            // The selected layout's position among WeChat and Alipay picks the matching payWays
            // entry, and coerceAtLeast(0) turns a -1 into WeChat.
            val selectIndex = listOf(layout_pay_wechat, layout_pay_alipay)
                .indexOfFirst { it.isSelected }.coerceAtLeast(0)
            paySdk.payWay = payWays[selectIndex]
        } else {
            ivDiamondIcon.visibility = View.VISIBLE
            tvPayYuan.text = nobleInfo.payInfo.payDiamonds.toString()
        }
    }

    private fun updateCheckDrawable() {
        binding.apply {
            // Each icon mirrors its layout's isSelected flag, so this must run after the flags are
            // set.
            cbDiamond.setImageResource(if (layout_pay_diamond.isSelected) R.drawable.ic_noble_buy_checked else R.drawable.ic_noble_buy_check)
            cbWechat.setImageResource(if (layout_pay_wechat.isSelected) R.drawable.ic_noble_buy_checked else R.drawable.ic_noble_buy_check)
            cbAlipay.setImageResource(if (layout_pay_alipay.isSelected) R.drawable.ic_noble_buy_checked else R.drawable.ic_noble_buy_check)
        }
    }

    /**
     * Returns false and shows an install prompt when the app for the chosen cash way is missing;
     * any other pay type passes.
     */
    private fun checkPayWay(): Boolean {
        when (paySdk.payWay.type) {
            ISelectPayWay.PayWay.WE_CHAT_PAY -> {
                val install = payHelper.isWeChatInstall
                if (!install) {
                    payHelper.showNotInstallTip(context, getString(R.string.live_pay_need_install_wechat))
                    return false
                }
            }
            ISelectPayWay.PayWay.ALI_PAY -> {
                val install = payHelper.isAliPayInstall
                if (!install) {
                    payHelper.showNotInstallTip(context, getString(R.string.live_pay_need_install_alipay))
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Runs on the main thread for posted events and is also called directly from onCreate; while
     * the user is logged out, the label keeps its text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: DiamondsUpdateEvent) {
        val userInfo = DataJavaModule.getUserInfo()
        if (!userInfo.isLogin) {
            return
        }
        binding.tvDiamondCount.text = getString( if (MultiLanguage.isZh()) {
            R.string.diamonds_pay_balance_ltr
        } else {
            R.string.diamonds_pay_balance
        }, getDiamondStr(userInfo.diamonds) )
    }

    /**
     * Counts below 10000 are shown as is, so 9999 gives "9999". Larger ones are divided by 10000.0
     * (12345 gives 1.2345), passed to MathUtils.getScaleRoundDown with 2, and suffixed with "w".
     */
    private fun getDiamondStr(diamond: Int) : String {
        if (diamond < 10000) {
            return diamond.toString()
        } else {
            return MathUtils.getScaleRoundDown(2, diamond / 10000.0).toString() + "w"
        }
    }

    companion object {
        private const val KEY_INFO = "key_info"
        private const val KEY_ROOM_ID = "key_room_id"
        /**
         * Builds the launch intent; nobleInfo travels as JSON written by getDisableHtmlGson and
         * read back in onCreate by getGson, under the two keys above.
         */
        fun getIntent(context: Context, nobleInfo: NobleInfoItem, roomId: Int): Intent {
            val intent = Intent(context, NobleBuyActivity::class.java)
            // An Observable argument is rejected with a RuntimeException before serialising, since
            // it cannot be turned into JSON.
            if (nobleInfo is Observable<*>) {
                throw RuntimeException("io.reactivex.Observable can not to json")
            }
            val json = getDisableHtmlGson().toJson(nobleInfo)
            intent.putExtra(KEY_INFO, json)
                .putExtra(KEY_ROOM_ID, roomId)
            return intent
        }
    }
}
