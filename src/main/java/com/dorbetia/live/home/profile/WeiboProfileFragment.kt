/*
 * Builds the profile tab for the Weibo account: a header with the signed-in account's avatar,
 * counts and login method, or a login prompt when signed out, and below it a card of setting rows
 * that open other screens. onViewCreated registers for EventBus and LiveData updates, then fills
 * the header and rows; onDestroyView unregisters and drops the popup. The header is redrawn from
 * WeiboAccountManager whenever an account, status or user-info update arrives. checkAccountStatus
 * asks the view model for field type 5, and the avatar in that reply overrides the account icon.
 */
package com.dorbetia.live.home.profile

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.dorbetia.live.app.about.AboutUsActivity
import com.dorbetia.live.app.databinding.FragmentWeiboProfileBinding
import com.dorbetia.live.app.databinding.ItemAboutUsItemBinding
import com.dorbetia.live.app.scan.ScanActivity3
import com.dorbetia.live.base.AuthStatusConst
import com.dorbetia.live.base.bean.sys.Version
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.config.utils.SysConfigUtil
import com.dorbetia.live.base.dao.AccountManager
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.design.dialog.LiveCenterDialog
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.utils.getChildren
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.utils.setAntiShakeListener
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.extension.toGone
import com.dorbetia.live.extension.toVisible
import com.dorbetia.live.extension.visibleOrGone
import com.dorbetia.live.home.message.knowledge.NewKnowledgeActivity
import com.dorbetia.live.home.profile.auth.AuthCenterActivity
import com.dorbetia.live.home.profile.settings.GeneralSettingsActivity
import com.dorbetia.router.RouterHolder
import com.dorbetia.weibo.WeiboAccountManager
import com.dorbetia.weibo.activity.WeiboContactsActivity
import com.dorbetia.weibo.manager.WeiboEventManager
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.lorrelix.social.xjfad.base.BaseFragment
import com.lorrelix.social.xjfad.ui.supinfo.FragmentContainerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeiboProfileFragment : BaseFragment() {
    companion object {
        /**
         * These ids only route clicks in onItemClick and mark the row that may show a new-version
         * tip, so each row needs its own id.
         */
        private const val ID_WEIBO_SETTING = 1
        private const val ID_MY_VERIFY = 2
        private const val ID_FEEDBACK = 3
        private const val ID_SCAN = 4
        private const val ID_COMM_SETTING = 5
        private const val ID_ABOUT_ME = 6

        fun newInstance(): WeiboProfileFragment {
            return WeiboProfileFragment()
        }
    }

    /**
     * Decides how a row is drawn so that consecutive rows read as one rounded card: TOP opens a
     * card, BOTTOM closes it, VERTICAL is a card on its own, and NONE is a plain middle row.
     */
    enum class RoundType {
        TOP, BOTTOM, VERTICAL, NONE
    }

    /**
     * titleRes holds the title text already resolved with getString, not a resource id; leftText
     * is an optional side label such as the auth status or app version.
     */
    data class Item(
        val id: Int,
        val titleRes: String,
        val iconRes: Int,
        val leftText: String? = null,
        val type: RoundType,
    )

    private lateinit var binding: FragmentWeiboProfileBinding
    /**
     * Created on first tap of the login icon and then reused; onDestroyView dismisses it and
     * clears it because it is built around a view of this binding.
     */
    private var loginTypeTipsWindow: LoginTypeTipPopup? = null
    /**
     * Built directly as a field, so it lives exactly as long as this fragment instance.
     */
    private val weiboAccountViewModel: WeiboAccountViewModel = WeiboAccountViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWeiboProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration here is paired with unregister in onDestroyView; EventBus refuses a second
        // register of the same subscriber, so a recreated view must not register without that
        // unregister having run.
        EventBus.getDefault().register(this)
        initView()
        // initView runs first so its observers exist before the first status request from
        // checkAccountStatus can deliver a result.
        updateUserInfo()
        updateSetting()
        checkAccountStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        loginTypeTipsWindow?.dismiss()
        loginTypeTipsWindow = null
    }

    private fun initView() {
        binding.userInfo.root.setAntiShakeListener {
            goWeiboPage()
        }
        // 登陆
        binding.noLogin.tvLoginToExperience.setTextColor(getColor(com.im.R.color.white_tran_04))

        binding.noLogin.tvLogin.setAntiShakeListener {
            gotoLogin()
        }

        // 微博号
        binding.userInfo.ivCopy.setAntiShakeListener {
            // With no account this copies an empty string rather than skipping the copy.
            ClipboardUtils.copyText(WeiboAccountManager.account?.buid ?: "")
        }

        // 登录方式提示
        binding.userInfo.ivLoginIcon.setAntiShakeListener { v ->
            if (loginTypeTipsWindow == null) {
                // The popup is kept across taps, and show is skipped while it is already showing,
                // so repeated taps never stack windows.
                loginTypeTipsWindow =
                    LoginTypeTipPopup(requireActivity(), binding.weiboUserInfo)
            }
            loginTypeTipsWindow?.apply {
                if (!isShowing) {
                    show(v)
                }
            }
        }

        // 点赞
        binding.userInfo.tabLike.setAntiShakeListener {
            // When no account is loaded the tap does nothing; otherwise the dialog text gets the
            // nickname and like count through the named placeholders.
            WeiboAccountManager.account?.run {
                LiveCenterDialog.show(
                    childFragmentManager,
                    getString(com.dorbetia.live.R.string.live2_weibo_like),
                    getString2(
                        com.dorbetia.live.R.string.live2_gain_like_tip,
                        "{username}" to nickname,
                        "{count}" to likeCount
                    ),
                    getString(com.im.R.string.live_decoration_confirm),
                    { }
                )
            }
        }

        // 粉丝
        binding.userInfo.tabFans.setAntiShakeListener {
            // The fans tab passes 1 and the follow tab below passes 0 as the third argument; with
            // no account both open with an empty account id.
            WeiboContactsActivity.start(
                requireContext(),
                WeiboAccountManager.account?.accountId ?: "",
                1,
                true
            )
        }

        // 关注
        binding.userInfo.tabFollow.setAntiShakeListener {
            WeiboContactsActivity.start(
                requireContext(),
                WeiboAccountManager.account?.accountId ?: "",
                0,
                true
            )
        }

        binding.userInfo.likeCount.typeface = TypeFaceHelper.getCurrentNumberBoldTypeface()
        binding.userInfo.tvFansCount.typeface = TypeFaceHelper.getCurrentNumberBoldTypeface()
        binding.userInfo.tvFollowCount.typeface = TypeFaceHelper.getCurrentNumberBoldTypeface()

        // 账号变更
        WeiboAccountManager.accountLiveData.observe(viewLifecycleOwner) {
            updateUserInfo()
            checkAccountStatus()
        }
        WeiboEventManager.accountUpdateLiveData.observe(viewLifecycleOwner) {
            updateUserInfo()
            checkAccountStatus()
        }
        weiboAccountViewModel.checkStatusLiveData.observe(viewLifecycleOwner) {
            updateUserInfo()
        }
    }

    /**
     * Shows the header or the login prompt, never both; the header needs both the login flag and a
     * non-null account.
     */
    private fun updateUserInfo() {
        val isLogin = WeiboAccountManager.isLogin
        val account = WeiboAccountManager.account
        if (isLogin && account != null) {
            binding.userInfo.root.toVisible()
            binding.noLogin.root.toGone()

            // Takes the first status entry with field type 5 and a non-empty value. With entries
            // (type 5, ""), (type 5, "a.png") the avatar is "a.png"; with no such entry it is
            // empty and the account icon is used.
            val avatar = weiboAccountViewModel.checkStatusLiveData.value
                ?.firstOrNull { it.fieldType == 5 && !it.value.isNullOrEmpty() }
                ?.value ?: ""
            binding.userInfo.avatar.loadImageCircle(
                avatar.ifEmpty { account.icon },
                com.im.R.drawable.social_default_avatar
            )
            binding.userInfo.nickname.text = account.nickname

            val officialCertificationBean = account.officialCertification
            binding.userInfo.weiboVerify.visibleOrGone(officialCertificationBean != null)
            officialCertificationBean?.let { verifyBean ->
                binding.userInfo.verifyIcon
                    .loadImageCircle(verifyBean.icon)
                binding.userInfo.verifyName.text =
                    verifyBean.guildName
            }

            val loginType = AccountManager.getLoginType()
            // A login type of -1 hides the icon; 0, 3 and 4 have their own icons and any other
            // value falls back to the phone icon.
            binding.userInfo.ivLoginIcon.visibleOrGone(loginType != -1)
            val icon = when (loginType) {
                0 -> com.dorbetia.live.app.R.drawable.live_wechat_login_icon
                3 -> com.dorbetia.live.app.R.drawable.live_profile_login_google
                4 -> com.dorbetia.live.app.R.drawable.live_profile_login_facebook
                else -> com.dorbetia.live.app.R.drawable.live_profile_login_phone
            }
            binding.userInfo.ivLoginIcon.setImageResource(icon)

            binding.userInfo.tvId.text = account.buid
            binding.userInfo.likeCount.text = account.likeCount.toString()
            binding.userInfo.tvFansCount.text = account.fansCount.toString()
            binding.userInfo.tvFollowCount.text = account.followCount.toString()
        } else {
            binding.userInfo.root.toGone()
            binding.noLogin.root.toVisible()
        }
    }

    /**
     * Runs only from onViewCreated, so the auth label, the optional scan row and the version tip
     * reflect state when the view was built.
     */
    private fun updateSetting() {
        // 认证状态
        val authStatusString = if (AuthStatusConst.isRealPerson(DataJavaModule.getUserInfo().authStatus)) {
            com.dorbetia.live.R.string.live_auth_status_done
        } else {
            com.dorbetia.live.app.R.string.live_auth_status_none
        }

        val settings = mutableListOf<Item>()
        // Order matters for the rounding: the account-setting row is its own card, then the rest
        // form one card from the TOP verify row to the BOTTOM about row; scan is a NONE row, so
        // leaving it out keeps the card intact.
        settings += Item(
            ID_WEIBO_SETTING,
            getString(com.dorbetia.live.R.string.live2_weibo_setting),
            com.dorbetia.live.R.drawable.ic_weibo_account_item,
            null,
            RoundType.VERTICAL,
        )
        settings += Item(
            ID_MY_VERIFY,
            getString(com.dorbetia.live.app.R.string.live_auth_center_title),
            com.dorbetia.live.app.R.drawable.live_icon_auth_center,
            getString(authStatusString),
            RoundType.TOP,
        )
        settings += Item(
            ID_FEEDBACK,
            getString(com.dorbetia.live.app.R.string.live_faq_and_feedback_title),
            com.dorbetia.live.app.R.drawable.live_profile_feedback_icon,
            null,
            RoundType.NONE,
        )

        if (SysProperties.openProfileScan.get()) {
            settings += Item(
                ID_SCAN,
                getString(com.dorbetia.live.app.R.string.live_profile_scan),
                com.dorbetia.live.app.R.drawable.live_profile_scan_icon,
                null,
                RoundType.NONE,
            )
        }

        settings += Item(
            ID_COMM_SETTING,
            getString(com.dorbetia.live.R.string.live2_general_settings),
            com.dorbetia.live.app.R.drawable.live_profile_settings_icon,
            null,
            RoundType.NONE,
        )
        settings += Item(
            ID_ABOUT_ME,
            getString(com.dorbetia.live.app.R.string.live_profile_about_us),
            com.dorbetia.live.app.R.drawable.live_profile_about_icon,
            AppUtils.getAppVersionName(),
            RoundType.BOTTOM,
        )

        // Clearing first keeps a repeated call from duplicating rows.
        binding.settings.removeAllViews()
        settings.forEach {
            binding.settings.addView(createItemView(it))
        }
        val params = binding.settings.layoutParams
        // Adds each child's fixed height, treating negative values such as wrap_content or
        // match_parent as 0, plus its top and bottom margins, plus the container padding. Five
        // rows of 150px, one with a 26px bottom margin and no padding, give 776.
        params.height = binding.settings.getChildren().sumBy { (it.layoutParams?.height ?: 0).coerceAtLeast(0) + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) } + binding.settings.paddingTop + binding.settings.paddingBottom
    }

    private fun createItemView(item: Item): View {
        // Inflating against the settings container without attaching gives the row margin layout
        // params that addView later keeps; the local binding shadows the field, hence this.binding
        // for the parent.
        val binding = ItemAboutUsItemBinding.inflate(layoutInflater, this.binding.settings, false)
        when (item.type) {
            RoundType.TOP -> binding.root.setBackgroundResource(com.dorbetia.live.R.drawable.shape_white_corner_top_10dp)
            RoundType.BOTTOM -> {
                binding.root.setBackgroundResource(com.dorbetia.live.R.drawable.shape_white_corner_bottom_10dp)
                // BOTTOM and VERTICAL rows end their card, so their divider line is hidden; TOP
                // and NONE rows keep it.
                binding.line.toGone()
            }
            RoundType.VERTICAL -> {
                binding.root.setBackgroundResource(com.dorbetia.live.R.drawable.shape_white_corner_10dp)
                binding.line.toGone()
                binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // 设置margin
                    bottomMargin += (8.5).getDp()
                }
            }
            RoundType.NONE -> binding.root.setBackgroundColor(Color.WHITE)
        }
        binding.ivIcon.setImageResource(item.iconRes)
        binding.tvText.text = item.titleRes
        binding.tvLeftText.text = item.leftText
        // Only the about row checks for a new version: the tip shows when a version config exists
        // and compareVersion of its new value against the installed version is positive.
        if (item.id == ID_ABOUT_ME) {
            // 关于我们 是否有新版本提示
            val version = SysConfigUtil.get("version", Version::class.java)
            val hasNewVersion = version != null &&
                    Version.compareVersion(
                        version.new,
                        AppUtils.getAppVersionName()
                    ) > 0
            binding.newVersionTip.visibleOrGone(hasNewVersion)
        }
        // Row clicks use a plain click listener, unlike the header views.
        binding.root.setOnClickListener {
            onItemClick(item)
        }
        return binding.root
    }

    private fun onItemClick(item: Item) {
        when (item.id) {
            ID_WEIBO_SETTING -> {
                FragmentContainerActivity.start(
                    requireActivity(),
                    WeiboSettingFragment::class.java.name,
                    null
                )
            }
            ID_MY_VERIFY -> {
                // The auth center opens only for a logged-in user; otherwise the Weibo login flow
                // starts.
                if (isLogin()) {
                    ActivityUtils.startActivity(AuthCenterActivity::class.java)
                } else {
                    gotoLogin()
                }
            }
            ID_FEEDBACK -> {
                startActivity(Intent(context, NewKnowledgeActivity::class.java).apply {
                    putExtra("from", "个人中心")
                })
            }
            ID_SCAN -> {
                // If the fragment has no activity the click is ignored.
                ScanActivity3.launch(activity ?: return, PermSceneEnum.PERSONAL_CENTER_CLICK_SCAN)
            }
            ID_COMM_SETTING -> {
                startActivity(Intent(context, GeneralSettingsActivity::class.java))
            }
            ID_ABOUT_ME -> {
                AboutUsActivity.start(activity ?: return)
            }
        }
    }

    private fun goWeiboPage() {
        // When the login check fails nothing is routed; a missing account also stops before either
        // route.
        if (!LiveCheckLoginUtils.checkLogin(context, "个人中心#微博号")) {
            return
        }
        val account = WeiboAccountManager.account ?: return
        // The account page route fires first, then the report route, both tagged with the same
        // source string.
        RouterHolder.routeAction(
            "/toWeiboAccountInfoPage",
            mapOf<String, Any?>(
                "id" to account.accountId,
                "isSelf" to true,
                "from" to "个人中心"
            )
        )
        RouterHolder.routeAction(
            "/weiboReportEnterTab",
            mapOf("from" to "个人中心")
        )
    }

    private fun gotoLogin() {
        WeiboAccountManager.liveLogin()
    }

    /**
     * 拉取账号状态（字段类型 5 为头像）
     */
    private fun checkAccountStatus() {
        // Status is requested only when logged in, so a signed-out user never triggers the view
        // model or the avatar override.
        if (WeiboAccountManager.isLogin) {
            weiboAccountViewModel.getCheckStatus(listOf(5))
        }
    }

    /**
     * Delivered on the main thread because it touches views; any user-info event redraws the
     * header, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        event.isLoginChange
        updateUserInfo()
    }
}
