/*
 * Shows a full-screen white popup of chat settings for a conversation with a Weibo account, built
 * on BasePopupWindow. The init block inflates the layout, makes the homepage, clear-history and
 * follow rows visible, and wires each row to an action. Several of these actions also dismiss the
 * popup. Follow state is read from viewModel.userInfo on each click and drawn by infoUpdate, which
 * init calls once. The dismiss listener closes any loading dialog still left open.
 */
package com.lorrelix.social.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.design.dialog.LiveCenterDialog
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.toastLong
import com.dorbetia.live.base.zpbaseui.dialog.EditTextDialog
import com.dorbetia.weibo.WeiboAccountInfoActivity
import com.dorbetia.weibo.stat.WeiboReportSource
import com.dorbetia.weibo.stat.WeiboSaUtil
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.lorrelix.social.base.ext.getString
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.hide
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.weibo.WeiboChatViewModel
import com.lorrelix.social.weibo.WeiboUserManager
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.base.BaseActivity
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.databinding.SocialPopupChatSettingBinding
import com.lorrelix.social.xjfad.ui.adapter.isSuccess
import com.lorrelix.social.xjfad.widgets.ConfirmDialog
import com.lorrelix.social.xjfad.widgets.LoadingDialog

class WeiboChatSettingPopupWindow(
    val activity: BaseActivity,
    val follow: WeiboAccountViewModel,
    val viewModel: WeiboChatViewModel,
    val cleanAllMessageClick: () -> Unit
) : BasePopupWindow(activity) {

    /**
     * Both values are read once, at construction. Later clicks read viewModel.userInfo again, but
     * the remark row uses the remark held in user.
     */
    val uid = viewModel.uid
    val user: ImAccountInfo = viewModel.userInfo

    private val binding = SocialPopupChatSettingBinding.inflate(activity.layoutInflater)

    init {
        LogManager.d(TAG) { "init: onCreate" }
        enableDarkTheme(false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = binding.root
        binding.zpuiNavigation.apply {
            title(getString(R.string.social_chat_setting))
            startIcon {
                dismiss()
            }
        }
        binding.host.apply {
            showGone(this, true)
            text = getString(R.string.live2_social_weibo_homepage)
        }
        binding.hostIcon.apply {
            showGone(this, true)
        }
        // Opens the account's homepage and records the profile entry with source "chat_menu". It
        // then applies a slide-in-from-right transition, and the popup stays open.
        binding.host.setOnClickListener {
            WeiboAccountInfoActivity.launch(
                it.context,
                viewModel.weiboId,
                false,
                WeiboReportSource.OTHER
            )
            LiveSensorsManager.get().enterProfile(uid, "chat_menu")
            activity.overridePendingTransition(R.anim.social_enter_from_right, R.anim.social_no_move)
        }
        binding.remark.setOnClickListener {
            // The popup is dismissed right after the edit dialog is opened, so that dialog and its
            // save coroutine belong to the activity, not to this window.
            remarkName(uid, user.remark)
            dismiss()
        }
        binding.clearIcon.apply {
            showGone(this, true)
        }
        binding.clearHistory.apply {
            showGone(this, true)
            // Clearing asks for confirmation first. The confirm dialog closes on either button,
            // but only the confirm button runs the callback and closes the popup.
            setOnClickListener {
                ConfirmDialog.Builder(activity)
                    .config {
                        it.title.setText(R.string.social_confirm_clear_message)
                        hide(it.close)
                        gone(it.explain)
                        it.confirm.setText(R.string.social_confirm)
                        it.cancel.setText(R.string.social_cancel)
                    }
                    .setClickListener { dialog, which ->
                        dialog.dismiss()
                        // 1 is the confirm button
                        if (which == 1) {
                            cleanAllMessageClick()
                            dismiss()
                        }
                    }
                    .create()
                    .show()
            }
        }
        binding.btn.apply {
            showGone(this, true)
        }
        // Draws the follow button once from the current state. Nothing in this class observes
        // later changes, so callers must call infoUpdate again when the follow state changes.
        infoUpdate()
        // Both branches pass the current isFollowed to followCompat, so the same call either
        // follows or unfollows. Unfollowing is confirmed first through a dialog, while following
        // runs at once. In this class, the loading dialog opened here is closed only by the
        // dismiss listener.
        binding.btn.setOnClickListener {
            //取关
            if (viewModel.userInfo.isFollowed) {
                LiveCenterDialog.show(
                    activity.supportFragmentManager,
                    getString(R.string.live_tips_un_follow_title),
                    getString(R.string.live_tips_un_follow_content),
                    getString(R.string.live_tips_un_follow_positive),
                    {
                        it.dismissAllowingStateLoss()
                        LoadingDialog.showDialog(activity)
                        follow.followCompat(
                            viewModel.weiboId,
                            viewModel.userInfo.isFollowed,
                            "直播号关注按钮"
                        )
                        WeiboSaUtil.reportClickFollow(
                            WeiboReportSource.OTHER,
                            0L,
                            viewModel.weiboId
                        )
                    },
                    getString(R.string.live_tips_un_follow_negative)
                )
            } else {
                LoadingDialog.showDialog(activity)
                follow.followCompat(
                    viewModel.weiboId,
                    viewModel.userInfo.isFollowed,
                    "直播号关注按钮"
                )
                WeiboSaUtil.reportClickFollow(
                    WeiboReportSource.OTHER,
                    0L,
                    viewModel.weiboId
                )
            }

        }
        binding.report.setOnClickListener {
            // A null nickname is sent as an empty string. If SocialSDK returns no callback, the
            // click does nothing.
            val nickname = viewModel.userInfo.nickname ?: ""
            SocialSDK.getSirdaxCallback()?.openReportPage(
                it,
                viewModel.userInfo.liveUid,
                nickname,
                UserType.WEIBO
            )
        }
        // Closes any loading dialog still open, such as one shown by the follow button, when the
        // popup goes away.
        setOnDismissListener {
            LoadingDialog.dismissDialog(activity)
        }
    }

    /**
     * Picks one of four button looks from isFollowed and isMyFans. For example, isFollowed=false
     * with isMyFans=true falls to the final branch and shows the follow-back text with the
     * main-colour background. When both are true, it shows mutual follow with the same shape as
     * the followed state.
     */
    fun infoUpdate() {
        val userInfo = viewModel.userInfo
        if (userInfo.isFollowed && !userInfo.isMyFans) {
            binding.btnText.setText(getString(R.string.live_his_followed))
            binding.ivIcon.setImageResource(R.drawable.ic_follow_done)
            binding.btn.setBackgroundResource(R.drawable.shape_c7c9d0_corner_48dp)
        } else if (!userInfo.isFollowed && !userInfo.isMyFans) {
            binding.btnText.setText(getString(R.string.live_his_follow))
            binding.ivIcon.setImageResource(R.drawable.ic_follow_plus)
            binding.btn.setBackgroundResource(R.drawable.selector_main_color_corner48_bg)
        } else if (userInfo.isFollowed && userInfo.isMyFans) {
            binding.btnText.setText(getString(R.string.live_his_mutual_follow2))
            binding.ivIcon.setImageResource(R.drawable.ic_follow_eachother_info_page)
            binding.btn.setBackgroundResource(R.drawable.shape_c7c9d0_corner_48dp)
        } else {
            binding.btnText.setText(getString(R.string.live_his_back_to_follow))
            binding.ivIcon.setImageResource(R.drawable.ic_follow_back_info_page)
            binding.btn.setBackgroundResource(R.drawable.selector_main_color_corner48_bg)
        }
    }

    /**
     * Records the remark click. Then, only when activity.isSafe() holds, it opens an edit dialog
     * filled with the current remark, or with an empty string if there is none.
     */
    private fun remarkName(uid: String, remark: String?) {
        LiveSensorsManager.get().clickNoteName(uid)
        if (activity.isSafe()) {
            EditTextDialog(activity)
                .title(getString(R.string.social_modify_remark_name))
                .editText(remark?:"", 20)
                .onConfirm { name ->
                    //保存备注名
                    activity.lifecycleScope.launchWhenCreated {
                        LoadingDialog.showDialog(activity)
                        val response = WeiboUserManager.modifyUserRemark(uid, name)
                        LoadingDialog.dismissDialog(activity)
                        toastLong(
                            if (response.isSuccess()) {
                                R.string.social_save_info_success
                            } else {
                                R.string.social_save_info_failed
                            }
                        )
                    }
                }
                .show()
        }
    }

    companion object {
        private const val TAG = "WeiboChatSettingPopupWindow"
    }
}
