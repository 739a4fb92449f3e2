/*
 * Builds a settings screen of Weibo account rows (switches and links) plus a dismissible tip that
 * prompts the user to turn on notifications. onViewCreated wires the toolbar and tip, builds the
 * rows once from a default ConfigSettingsResult, and then, if the user is logged in, shows a
 * loading view and asks WeiboAccountViewModel for the stored settings. A successful result
 * replaces configSetting and rebuilds the rows, so each switch reads the fetched values. Toggling
 * a switch or tapping a link row first checks login, then forwards to the view model or opens
 * another screen, and otherwise routes to login.
 */
package com.dorbetia.live.home.profile

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.R
import com.dorbetia.live.app.databinding.FragmentWeiboSettingBinding
import com.dorbetia.live.app.databinding.ItemSettingWithSwitchBinding
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.NotificationUtils
import com.dorbetia.live.base.utils.getColorCompat
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.extension.animGone
import com.dorbetia.router.RouterHolder
import com.dorbetia.weibo.activity.WeiboBlacklistActivity
import com.dorbetia.weibo.bean.AccountSettingEnum
import com.dorbetia.weibo.bean.ConfigSettingsResult
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.lorrelix.social.base.ext.getDp
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.xjfad.ui.conversation.setting.WeiboMessageSettingFragment
import com.lorrelix.social.xjfad.ui.supinfo.FragmentContainerActivity

class WeiboSettingFragment : BaseFragment() {
    // The binding is inflated through its static inflate(LayoutInflater) method
    private val binding: FragmentWeiboSettingBinding by FragmentViewBindingDelegate(this) {
        FragmentWeiboSettingBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as FragmentWeiboSettingBinding
    }

    /**
     * Snapshot read by the switch rows' checkAction lambdas; it starts as a default instance and
     * is replaced only in the settingsLiveData success handler, which then rebuilds the rows so
     * they read the new values.
     */
    private var configSetting = ConfigSettingsResult()

    /**
     * Lazily created and scoped to this fragment, so the observed settings and the modify calls
     * from the switches go through the same view model instance.
     */
    private val accountViewModel by lazy {
        ViewModelProvider(this).get(WeiboAccountViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Order matters: initView renders the rows before observe registers for results, and request
     * runs last so that a fetched result reaches an observer that is already registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observe()
        request()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so returning from the system notification settings updates
        // the tip's visibility.
        binding.flNotificationTip.showGone(!NotificationUtils.areNotificationsEnabled(requireContext()))
    }

    private fun initView() {
        binding.toolbar.zpuiNavigation
            .title(R.string.live2_weibo_setting)
            .endIconShowGone(false)
            .startIcon {
                activity?.finish()
            }
        binding.ivClose.setOnClickListener {
            binding.flNotificationTip.animGone()
        }
        binding.llToOpen.setOnClickListener {
            // Two callbacks are passed: the first hides the tip, the second opens the system
            // notification settings.
            NotificationUtils.showNotificationSettingDialogIfNeed(
                requireContext(),
                {
                    binding.flNotificationTip.animGone()
                },
                {
                    NotificationUtils.gotoNotificationSettings(requireContext())
                }
            )
        }
        updateSetting()
    }

    /**
     * Rebuilds every row from scratch by removing the existing child views and then inflating and
     * binding a fresh ViewHolder for each Item, in list order. Items with a switchAction show as
     * switches whose state comes from checkAction, and items with a clickAction show as tappable
     * rows with a next arrow.
     */
    private fun updateSetting() {
        val items = mutableListOf<Item>()
        items.add(Item(
            id = ID_HIDE_FOLLOW,
            title = getString(R.string.live2_weibo_hide_follow_list),
            desc = getString(R.string.live2_weibo_hide_follow_list_desc),
            checkAction = {
                configSetting.hideFollowList
            },
            switchAction = { open ->
                if (LiveCheckLoginUtils.checkLogin(context, "设置页#微博隐藏关注列表")) {
                    // The switch already shows the new value; this fragment changes configSetting
                    // only when settingsLiveData delivers a successful result.
                    accountViewModel.modifySetting(AccountSettingEnum.HideFollowList, open)
                } else {
                    gotoLogin()
                }
            }
        ))
        items.add(Item(
            id = ID_HIDE_FANS,
            title = getString(R.string.live2_weibo_hide_fans_list),
            desc = getString(R.string.live2_weibo_hide_fans_list_desc),
            checkAction = {
                configSetting.hideFansList
            },
            switchAction = { open ->
                if (LiveCheckLoginUtils.checkLogin(context, "设置页#微博隐藏粉丝消息")) {
                    accountViewModel.modifySetting(AccountSettingEnum.HideFansList, open)
                } else {
                    gotoLogin()
                }
            }
        ))
        items.add(Item(
            id = ID_WEIBO_MESSAGE_SETTING,
            title = getString(R.string.live2_social_message_setting_weibo),
            desc = "",
            clickAction = {
                if (LiveCheckLoginUtils.checkLogin(context, "设置页#微博消息设置")) {
                    FragmentContainerActivity.start(requireActivity(), WeiboMessageSettingFragment::class.java.name)
                } else {
                    gotoLogin()
                }
            }
        ))
        items.add(Item(
            id = ID_WEIBO_BLACKLIST,
            title = getString(R.string.live2_weibo_blacklist),
            desc = "",
            clickAction = {
                if (LiveCheckLoginUtils.checkLogin(context, "设置页#微博消息设置")) {
                    WeiboBlacklistActivity.start(requireContext() )
                } else {
                    gotoLogin()
                }
            }
        ))
        // Clearing first keeps repeated calls, such as the one after each successful fetch, from
        // stacking duplicate rows.
        binding.setting.removeAllViews()
        val holders = items.map {
            ViewHolder(binding.setting).apply { bind(it) }
        }
        holders.forEach {
            binding.setting.addView(it.binding.root)
        }
    }

    private fun observe() {
        accountViewModel.settingsLiveData.observeState(viewLifecycleOwner) {
            // Both branches hide the loading view; on error configSetting is left unchanged, so
            // the rows keep their previous values.
            onSuccess { configSettings ->
                hideLoading()
                configSetting = configSettings
                updateSetting()
            }
            onError { message ->
                hideLoading()
                message.show(requireContext())
            }
        }
    }

    private fun request() {
        // When the user is logged out, nothing is fetched and the loading view never appears, so
        // the switches stay at the ConfigSettingsResult defaults.
        if (isLogin()) {
            showLoading()
            accountViewModel.getSettings()
        }
    }

    private fun showLoading() {
        binding.loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loading.visibility = View.GONE
    }

    private fun gotoLogin() {
        RouterHolder.routeAction(
            "/login",
            mapOf("from" to "微博设置")
        )
    }

    /**
     * A row with a clickAction is treated as a link row and anything else as a switch row, whose
     * checked state falls back to false when checkAction is null.
     */
    data class Item(
        val id: Int,
        val title: String,
        val desc: String,
        val checkAction: (() -> Boolean)? = null,
        val switchAction: ((open: Boolean) -> Unit)? = null,
        val clickAction: (() -> Unit)? = null
    )

    /**
     * Inner class so that each row can use the fragment's layoutInflater, isLogin and postDelayed;
     * it keeps its Item so that updateSwitch can re-read it later.
     */
    private inner class ViewHolder(parent: ViewGroup) {
        private var item: Item? = null
        val binding = ItemSettingWithSwitchBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        fun bind(item: Item) {
            this.item = item
            binding.title.setText(item.title)
            binding.desc.setText(item.desc)
            binding.desc.showGone(item.desc.isNotEmpty())
            binding.ivNext.showGone(item.clickAction != null)
            binding.liveSwitch.showGone(item.clickAction == null)
            // Example: switch rows and link rows with a description get a 72dp minimum height,
            // while a link row with an empty desc, such as the message setting and blacklist rows,
            // gets 52dp.
            var minHeight = 72.getDp()
            if (item.clickAction == null) {
                binding.title.setTextColor(Color.parseColor("#333333"))
            } else {
                binding.title.setTextColor(getColorCompat(com.im.R.color.T_100))
                if (item.desc.isEmpty()) {
                    minHeight = 52.getDp()
                }
            }
            binding.root.minHeight = minHeight
            with(binding.liveSwitch) {
                setOnCheckListener { _, isChecked ->
                    item.switchAction?.invoke(isChecked)
                    // Not logged in: restore the switch to the stored setting
                    if (!isLogin()) {
                        // When logged out, switchAction made no modify call and only routed to
                        // login, so after 500 ms updateSwitch resets the switch to the unchanged
                        // value from checkAction.
                        this@WeiboSettingFragment.postDelayed({ updateSwitch() }, 500L)
                    }
                }
            }
            binding.root.setOnClickListener {
                item.clickAction?.invoke()
            }
            updateSwitch()
        }

        /**
         * Re-reads the current configSetting through checkAction each time it runs, and does
         * nothing until bind has stored an item.
         */
        fun updateSwitch() {
            item?.let { item ->
                with(binding.liveSwitch) {
                    setCheck(item.checkAction?.invoke() ?: false)
                }
            }
        }
    }

    companion object {
        /**
         * Distinct ids stored in Item.id, one for each of the four rows built in updateSetting.
         */
        private const val ID_HIDE_FOLLOW = 1
        private const val ID_HIDE_FANS = 2
        private const val ID_WEIBO_MESSAGE_SETTING = 3
        private const val ID_WEIBO_BLACKLIST = 4
    }

}
