/*
 * Shows a streamer's earnings screen: the balance, a withdraw button that depends on tax-agreement
 * and account-auth state, a tax-signing card, and a pager of income tabs. onCreate sets up the
 * views and clicks, subscribes to the view model's salary-status and salary-role data and to the
 * tax controller's agreement status, then issues both salary requests. A successful salary status
 * fills the balance, reveals the withdraw button and posts the gemstone count on the EventBus. If
 * either salary call fails, the screen closes. The role response decides which tabs exist, and the
 * companion refreshEvent lets other screens re-run the requests.
 */
package com.dorbetia.live.push.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorbetia.android.utils.Toasty
import com.dorbetia.android.utils.ZpBarUtils
import com.dorbetia.app.api.IAppUiService
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.base.service.ServiceProviders
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.film.FilmManager
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.event.UpdateGemstoneEvent
import com.dorbetia.live.base.utils.bind
import com.dorbetia.live.base.utils.setAntiShakeListener
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.databinding.ActivityProfitLayoutBinding
import com.dorbetia.live.push.activity.profit.BrokerIncomeFragment
import com.dorbetia.live.push.activity.profit.GuildIncomeFragment
import com.dorbetia.live.push.activity.profit.LiveIncomeFragment
import com.dorbetia.live.push.activity.profit.ProfitDetailActivity
import com.dorbetia.live.push.activity.profit.VideoIncomeFragment
import com.dorbetia.live.push.activity.withdraw.NewWithdrawActivity
import com.dorbetia.live.push.bean.profit.LiveGiftSalaryRoleRsp
import com.dorbetia.live.push.tax.TaxFilingAgreementController
import com.dorbetia.live.push.viewmodel.ProfitViewModel
import com.dorbetia.network.api.AccountGetTaxFilingAgreementStatusRspMsg
import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg
import com.dorbetia.network.api.TaxFilingAgreementStatusEnum
import com.dorbetia.resource.R
import java.util.Locale
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * 收益页面
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class ProfitActivity : RTLSupportActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * survives configuration changes.
     */
    private val liveGiftViewModel by lazy {
        ViewModelProvider(this).get(ProfitViewModel::class.java)
            .with(this, UiDelegateImpl(this))
    }
    private val taxController by lazy { TaxFilingAgreementController(this) }
    internal val binding by lazy { ActivityProfitLayoutBinding.inflate(layoutInflater) }

    /**
     * Both getters read the current LiveData value, which stays null until the first response
     * arrives; the click handlers below silently do nothing while either is null.
     */
    private val taxRsp
        get() = taxController.taxAgreementStatusLiveData.value
    private val salaryStatus
        get() = liveGiftViewModel.liveGiftSalaryStatusLiveData.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        // Click wiring and observers are registered before request() so that the first responses
        // update views that already exist.
        bind()
        observe()
        request()
    }

    private fun request() {
        liveGiftViewModel.streamerSalaryStatus()
        liveGiftViewModel.salaryRole()
    }

    private fun bind() {
        binding.run {

            layoutWithdrawMoney.setAntiShakeListener {
                ProfitDetailActivity.launch(this@ProfitActivity, ProfitDetailActivity.Type.TYPE_MONEY)
            }

            // Withdrawing needs both the salary status and the tax status loaded. A missing
            // account or mobile auth sends the user to the auth page first, and only then does the
            // server's enabled flag choose between opening the withdraw screen and a dialog
            // showing the server's msg.
            btnWithdraw.setAntiShakeListener {
                salaryStatus?.run {
                    // This local shadows the property of the same name; it reads the getter once
                    // and returns without feedback if tax status is not yet loaded.
                    val taxRsp = taxRsp ?: return@setAntiShakeListener
                    if (!taxRsp.isAccountAuth() || !taxRsp.isMobileAuth()) {
                        (ServiceProviders.getService(IAppUiService::class.java)
                        )?.toAuthPage()
                        return@setAntiShakeListener
                    }
                    if (enabled) {
                        NewWithdrawActivity.start(this@ProfitActivity)
                    } else {
                        DorbetiaDialog.Builder(
                            this@ProfitActivity,
                            content = msg,
                            positiveText = getString(R.string.live_push_profit_dialog_positive_text)
                        ).show()
                    }
                }
            }

            layoutTaxSign.setAntiShakeListener {
                onClickTaxSign()
            }
        }
    }

    /**
     * When the agreement is already signed, the user gets a toast and the status is fetched again,
     * so a stale card can update. Otherwise auth is checked before the agreement dialog may open.
     */
    private fun onClickTaxSign() {
        val rsp = taxRsp ?: return
        if (rsp.agreementSignStatus == TaxFilingAgreementStatusEnum.SIGNED) {
            Toasty.showLong(getString(R.string.live_tax_sign_already_done))
            taxController.updateTaxAgreementStatus()
            return
        }
        if (!rsp.isAccountAuth() || !rsp.isMobileAuth()) {
            ServiceProviders.getService(IAppUiService::class.java)?.toAuthPage()
            return
        }
        showTaxAgreementDialog()
    }

    private fun showTaxAgreementDialog() {
        taxController.showAgreementDialog(
            this,
            TaxFilingAgreementController.AgreementDialogScene.Profit
        )
    }

    private fun observe() {
        taxController.observe()
        liveGiftViewModel.run {
            // checkWithdrawButton reads the same LiveData through salaryStatus, which already
            // holds this value when onSuccess runs.
            liveGiftSalaryStatusLiveData.observeState(this@ProfitActivity) {
                onSuccess {
                    setData(it)
                    checkWithdrawButton()
                    EventBus.getDefault().post(UpdateGemstoneEvent(it.gemstones))
                }
                // Without a salary status the screen has nothing to show, so any error closes it.
                onError {
                    finish()
                }
            }
            salaryRoleLiveData.observeState(this@ProfitActivity) {
                onSuccess {
                    initPage(it)
                }
                onError {
                    finish()
                }
            }
        }
        // refreshEvent is shared by the whole process, but this observer is tied to the activity's
        // lifecycle; only a true value triggers a reload, and false is ignored.
        refreshEvent.observe(this@ProfitActivity, Observer<Boolean> {
            if (it) request()
        })

        taxController.taxAgreementStatusLiveData.observeState(this) {
            onSuccess {
                updateTaxSignCard(it)
            }
        }
    }

    /**
     * The card appears only on the Live and Sahna flavors and hides only when all three conditions
     * hold. For example, signed with account auth but no mobile auth keeps the card visible.
     */
    private fun updateTaxSignCard(rsp: AccountGetTaxFilingAgreementStatusRspMsg) {
        val isShow = (DevConstants.FLAVOR in arrayOf(Flavor.Live, Flavor.Sahna)) &&
                !(rsp.agreementSignStatus == TaxFilingAgreementStatusEnum.SIGNED
                        && rsp.isAccountAuth()
                        && rsp.isMobileAuth())
        binding.layoutTaxSign.isVisible = isShow
    }

    private fun setData(it: LiveGiftStreamerSalaryStatusRspMsg) {
        // Salary arrives in hundredths, so 12345 becomes "123.45". Locale.ENGLISH keeps the dot as
        // the decimal separator on every device locale.
        val str = String.format(Locale.ENGLISH, "%.2f", (it.salary * 1.0 / 100))
        binding.tvMoneyCount.text = getString(R.string.fmt_rmb, str)
    }

    private fun initView() {
        //设置状态栏颜色
        ZpBarUtils.setStatusBarLightMode(this, false)
        // Forces right-to-left text on the tax card title when the app layout is RTL.
        if (GlobalDirectionUtil.isRtl()) {
            binding.tvTaxSignTitle.textDirection = View.TEXT_DIRECTION_RTL
        }

        zPNavigationBar?.run {
            title(com.dorbetia.resource.R.string.live_settle_account_my_revenue)
                .titleTextSize(15f)
            titleColor(Color.WHITE)
            startIconTint(Color.WHITE)
            startIcon {
                onBackPressed()
            }
        }
    }

    /**
     * Tab order is fixed: live income always comes first, then video if films are visible, then
     * guild and broker as the role allows. For example, guild=true, broker=false with films hidden
     * gives [LIVE, GUILD], two pages.
     */
    private fun initPage(data: LiveGiftSalaryRoleRsp) {
        val tabList = mutableListOf(
            Pair(getString(R.string.live_settle_account_live_income), IncomeType.LIVE),
        )
        if (FilmManager.isFilmVisible()) {
            tabList.add(Pair(getString(R.string.live_settle_video_live_income), IncomeType.VIDEO))
        }
        if (data.guild) {
            tabList.add(Pair(getString(R.string.live2_profit_guild_income), IncomeType.GUILD))
        }
        if (data.broker) {
            tabList.add(Pair(getString(R.string.live2_profit_broker_income), IncomeType.BROKER))
        }

        // Adjust mode is off, so titles keep their natural width instead of being spread evenly
        // across the bar.
        val navigatorAdapter = CommonNavigator(context).apply {
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabList.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return SimplePagerTitleView(context).apply {
                        text = tabList[index].first
                        // 点击标签切换到对应页
                        setOnClickListener {
                            // index is the tab's position in tabList, which is also its page
                            // position in ProfitAdapter, so a click lands on the matching page.
                            binding.viewPager.currentItem = index
                        }
                    }
                }

                // Returning null draws no indicator under the selected title.
                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }

        //navigator和viewPager绑定
        binding.magicIndicator.navigator = navigatorAdapter
        binding.viewPager.adapter = ProfitAdapter(this, tabList)
        binding.viewPager.bind(binding.magicIndicator)
    }

    /**
     * Only ever makes the button visible. On other flavors, or before a salary status exists, it
     * keeps whatever visibility the layout gives it.
     */
    private fun checkWithdrawButton() {
        if (salaryStatus != null) {
            if (DevConstants.FLAVOR in arrayOf(Flavor.Live, Flavor.Sahna)) {
                binding.btnWithdraw.isVisible = true
            }
        }
    }

    private enum class IncomeType {
        LIVE, VIDEO, GUILD, BROKER
    }

    /**
     * Pages are built from the same tabList as the titles, so the page count and the order of
     * fragments always match the navigator.
     */
    private class ProfitAdapter(
        fragmentManager: FragmentActivity,
        private val tabList: List<Pair<String, IncomeType>>
    ) : FragmentStateAdapter(fragmentManager) {
        override fun getItemCount() = tabList.size
        override fun createFragment(position: Int): Fragment {
            // The when covers every IncomeType, so adding an enum value without a branch stops
            // compilation.
            return when (tabList[position].second) {
                IncomeType.LIVE -> LiveIncomeFragment()
                IncomeType.VIDEO -> VideoIncomeFragment()
                IncomeType.GUILD -> GuildIncomeFragment()
                IncomeType.BROKER -> BrokerIncomeFragment()
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // ViewPager2 hosts its pages in an inner RecyclerView; turning off overscroll removes
            // the edge glow when swiping past the first or last tab.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    companion object {
        /**
         * Lives in the companion, so one instance is shared by every ProfitActivity, and a value
         * posted from another screen reaches whichever instance is observing.
         */
        val refreshEvent = BaseLiveData<Boolean>()
    }
}
