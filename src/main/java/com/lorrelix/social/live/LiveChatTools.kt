/*
 * Drives the chat page's title bar from the view model's info stream: each chat-and-peer pair
 * redraws the title and, while a settings menu is open, refreshes that menu too. The page opens
 * the menu, the gallery and camera pickers, the close-chat dialog and the floating live view on
 * demand. Permission requests run in the page's lifecycle scope and must succeed before a picker
 * opens. One lifecycle watcher, kept in the companion and so shared by all instances, checks
 * resumed pages until it finds notifications on, then records that for the current account.
 */
package com.lorrelix.social.live

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.ui.WeiboChatSettingPopupWindow
import com.lorrelix.social.weibo.ChatCloseEvent
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.adapter.GlideEngine
import com.lorrelix.social.xjfad.api.ChatInfo
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.databinding.SocialActivityChatBinding
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.utils.UnixTs
import com.lorrelix.social.xjfad.utils.Utils
import com.lorrelix.social.xjfad.widgets.ConfirmDialog
import com.lorrelix.social.xjfad.widgets.LoadingDialog
import com.lorrelix.social.xjfad.widgets.Permissions
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/** The live chat's title bar, menu, photo pick and take, close-chat and notification check (as WeiboChatTools does for the Weibo chat). */
class LiveChatTools(
    private val activity: LiveChatActivity,
    private val model: LiveChatViewModel,
    private val binding: SocialActivityChatBinding
) {
    /**
     * Set while a settings menu is shown, so each new info pair also refreshes it; chatMenu
     * replaces it, so only the latest menu is refreshed.
     */
    private var infoUpdate: (() -> Unit)? = null

    companion object {
        /**
         * Lives in the companion so one watcher is shared across pages; checkNotify unregisters
         * the previous one before registering a new one, so repeated calls leave a single
         * registration in the Application.
         */
        private var notifyCallback: Application.ActivityLifecycleCallbacks? = null
    }

    init {
        // Observed with the activity as owner, so updates stop when the page is destroyed; the
        // title is redrawn before the open menu is refreshed.
        model.infoLiveData.observe(activity) {
            updateUI(it.first, it.second)
            infoUpdate?.invoke()
        }
        model.listenUserInfo(activity)
    }

    /** The settings of this chat (peer's page, remark, clear history, follow, report). */
    fun chatMenu(v: View): BasePopupWindow {
        // Drops the previous menu's refresh hook; the new menu's hook is installed once it has
        // been built.
        infoUpdate = null
        val uid = model.uid
        // The trailing lambda is the clear-history action: it wipes the local messages for uid,
        // refetches the peer, reports the event with the peer's uid, then empties the visible
        // list.
        val menu = WeiboChatSettingPopupWindow(activity, WeiboAccountViewModel(), model) {
            IM.get().cleanAllMessage(uid)
            LiveUserManager.updateSelf(uid)
            LiveSensorsManager.get().reportEvent("clear_dialog_message", JSONObject().apply { put("another_id", model.userInfo.uid) })
            activity.messageAdapter?.clean()
        }
        infoUpdate = { menu.infoUpdate() }
        menu.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        return menu
    }

    fun showSafeModeExitDialogForFemale() {
        if (!activity.isSafe) return
        ConfirmDialog.Builder(activity).config { }.setClickListener { _, _ -> }.create().show()
    }

    /** The gallery: its result comes back to the page's onActivityResult. */
    fun pickPhoto(uid: String) {
        // The coroutine is cancelled if the page is destroyed while the permission prompt is open,
        // so the picker is not opened on a dead page.
        activity.lifecycleScope.launchWhenCreated {
            if (Permissions.requestPermission(activity, SirdaxPermScene.CHAT_ALBUM_WRITE)) {
                // Single pick returns at once; with a minimum size of 0 every picture is
                // compressed at quality 50 into the peer's photo folder, and the choice arrives
                // under CHOOSE_REQUEST.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .imageEngine(GlideEngine)
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .compressSavePath(IM.get().createPhotoDir(uid).absolutePath)
                    .isCamera(false)
                    .isCompress(true)
                    .minimumCompressSize(0)
                    .compressQuality(50)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
    }

    /** The camera: the photo taken goes to [callback] with its size. */
    fun takePhoto(activity: Activity, uid: String, callback: (File, Int, Int) -> Unit) {
        // The permission prompt uses the page held by this class, while the camera opens on the
        // activity passed in; both permission scenes must be granted.
        this.activity.lifecycleScope.launchWhenCreated {
            val granted = Permissions.requestPermissions(
                this@LiveChatTools.activity,
                listOf(SirdaxPermScene.CHAT_CAMERA_WRITE, SirdaxPermScene.CHAT_TAKE_PICTURE)
            )
            if (granted) {
                PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .setOutputCameraPath(IM.get().createPhotoDir(uid).absolutePath)
                    .imageEngine(GlideEngine)
                    .isCompress(true)
                    .minimumCompressSize(0)
                    .compressQuality(50)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>?) {
                            // A null or empty result is ignored; only the first item is used, with
                            // the width and height the picker reported.
                            val media = result?.firstOrNull() ?: return
                            callback(File(Utils.getPath(media)), media.width, media.height)
                        }

                        // On cancel the callback is not called, so the caller hears nothing.
                        override fun onCancel() {}
                    })
            }
        }
    }

    private fun updateUI(chat: ChatInfo, user: ImAccountInfo) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is set or
        // cleared on every update, so leaving safe mode removes it.
        if (isSafeMode(chat)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // The customer-service chat keeps its own title, and neither it nor the system chat shows
        // online state.
        if (!model.isCustom) binding.actionBar.userName.text = user.name()
        Glide.with(GlobalApp.getSApp()).load(user.icon).into(binding.actionBar.userIcon)
        if (user.isStar) binding.actionBar.starIcon.show() else binding.actionBar.starIcon.gone()
        if (!model.isSystem && !model.isCustom) {
            binding.actionBar.onlineTime.show()
            // Online means seen within the last 60 seconds.
            if (kotlin.math.abs(UnixTs.currentS() - user.lastOnlineTs) < 60) {
                binding.actionBar.onlineFlag.show()
                binding.actionBar.onlineTime.setText(R.string.social_online_for_now)
            } else {
                // A default lastOnlineTs of 0 lands here, since its distance from now is far above
                // 60 seconds; abs also counts a timestamp up to 59 s ahead of the device clock as
                // online.
                binding.actionBar.onlineFlag.gone()
                binding.actionBar.onlineTime.text = Utils.getOnlineDesc(activity, user.lastOnlineTs)
            }
        }
    }

    /** Remembers, once per account, that notifications were on when a page next resumes. */
    fun checkNotify() {
        // Keyed per account, so each account is watched until it has once been seen with
        // notifications on; after that this returns at once.
        val key = "notification_setting_${AccountManager.get().uid}"
        if (Utils.getBoolValue(key, false)) return
        notifyCallback?.let { GlobalApp.getSApp().unregisterActivityLifecycleCallbacks(it) }
        notifyCallback = object : Application.ActivityLifecycleCallbacks {
            // Any resumed activity in the app is checked, not just this page; the watcher removes
            // itself on the first positive check.
            override fun onActivityResumed(activity: Activity) {
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    GlobalApp.getSApp().unregisterActivityLifecycleCallbacks(this)
                    notifyCallback = null
                    Utils.saveBooleanValue(key, true)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }.also { GlobalApp.getSApp().registerActivityLifecycleCallbacks(it) }
    }

    /** The chat was closed by the server: leave it, or end it (it leaves the conversation list). */
    fun closeChatDialog() {
        // Button 1 ends the chat and button 2 only leaves it; any other value does nothing and the
        // dialog stays open.
        ConfirmDialog.Builder(activity).config { }.setClickListener { dialog, which ->
            if (which == 1) {
                activity.lifecycleScope.launchWhenCreated {
                    val loading = LoadingDialog.show(activity)
                    // The delete and the analytics report run in one runCatching, so a failure in
                    // either shows the retry toast and keeps the page open.
                    val ok = runCatching {
                        IM.get().deleteSession(model.chatInfo, model.uid)
                        LiveSensorsManager.get().reportEvent("hide_dialog", JSONObject().apply { put("another_id", model.userInfo.uid) })
                    }.isSuccess
                    loading.dismiss()
                    if (ok) {
                        // The event carries the chat id and is posted before the page finishes.
                        EventBus.getDefault().post(ChatCloseEvent().apply { cid = model.chatInfo.id })
                        dialog.dismiss()
                        activity.finish()
                    } else {
                        Toast.makeText(activity, R.string.net_work_error_retry, Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (which == 2) {
                dialog.dismiss()
                activity.finish()
            }
        }.create().show()
    }

    /** Shows the host's floating live view, if a live room is playing; a tap on it leaves the chat. */
    fun tryAddLivingFloatView() {
        // Returns without touching the container when there is no host callback or it gives no
        // view; the lambda lets the host remove the view later.
        val floatView = SocialSDK.getSirdaxCallback()?.getLivingFloatView(activity) {
            binding.floatLiving.removeAllViews()
            binding.floatLiving.gone()
        } ?: return
        binding.floatLiving.removeAllViews()
        // -2 is WRAP_CONTENT in both directions, used when the view brings no layout params.
        binding.floatLiving.addView(floatView, floatView.layoutParams ?: ViewGroup.LayoutParams(-2, -2))
        binding.floatLiving.show()
        // A tap anywhere on the container finishes the chat page.
        binding.floatLiving.setOnClickListener { activity.finish() }
    }
}
