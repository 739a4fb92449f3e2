/*
 * Bundles the helper actions of a one-to-one chat screen: it refreshes the action bar from the
 * chat view model, reacts to follow results, opens the settings menu, starts photo picking or
 * camera capture, confirms closing the conversation and mounts a floating live view. The
 * constructor subscribes to model.infoLiveData and starts listenUserInfo, while init and release
 * must be called as a pair to register and unregister this object with EventBus. infoUpdate is the
 * shared state: chatMenu points it at the open menu, and both the LiveData observer and the follow
 * event call it so the menu mirrors fresh user data.
 */
package com.lorrelix.social.weibo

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
import com.dorbetia.weibo.bean.event.WeiboFollowEvent
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.LiveSensorsManager
import com.lorrelix.social.live.name
import com.lorrelix.social.ui.WeiboChatSettingPopupWindow
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.adapter.GlideEngine
import com.lorrelix.social.xjfad.api.ChatInfo
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.databinding.SocialActivityWeiboChatBinding
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.manager.AccountManager
import com.lorrelix.social.xjfad.utils.UnixTs
import com.lorrelix.social.xjfad.utils.Utils
import com.lorrelix.social.xjfad.widgets.ConfirmDialog
import com.lorrelix.social.xjfad.widgets.LoadingDialog
import com.lorrelix.social.xjfad.widgets.Permissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WeiboChatTools(
    private val activity: WeiboChatActivity,
    private val model: WeiboChatViewModel,
    private val binding: SocialActivityWeiboChatBinding
) {

    /**
     * Refreshes the currently open settings menu; null until chatMenu sets it, and reset at the
     * start of each chatMenu call.
     */
    private var infoUpdate: (() -> Unit)? = null

    /**
     * Passed into every settings popup that chatMenu creates.
     */
    val follow = WeiboAccountViewModel()

    /**
     * Held in the companion so the set is shared by all instances, which lets checkNotify register
     * at most one listener per key even when several chat screens call it.
     */
    companion object {
        // Keys whose app-wide notification listener is currently registered.
        private val pendingNotifyKeys = mutableSetOf<String>()
    }

    /**
     * The pair carries the ChatInfo first and the ImAccountInfo second; the observer is bound to
     * the activity lifecycle, so updates stop once it is destroyed.
     */
    init {
        model.infoLiveData.observe(activity) {
            updateUI(it.first, it.second)
            // info updated
            infoUpdate?.invoke()
        }
        model.listenUserInfo(activity)
    }

    fun init() {
        EventBus.getDefault().register(this)
    }

    fun release() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread so the dialog and menu can touch views; events for other accounts
     * still dismiss the loading dialog but leave the user info untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowResultEvent(event: WeiboFollowEvent) {
        LoadingDialog.dismissDialog(activity)
        val res = event.res
        if (res.accountId == model.weiboId) {
            // update property
            model.userInfo.isFollowed = res.isFollowed
            // info updated
            infoUpdate?.invoke()
        }
    }


    /**
     * Shows the settings popup at the top-left of v's window with no gravity. Its clear action
     * wipes local messages for uid, updates the stored self record, reports clear_dialog_message
     * with the peer uid and empties the list when its adapter is a WeiboMessageAdapter. uid and
     * userInfo are read before the popup is built, so that action uses the values current when the
     * menu opened.
     */
    fun chatMenu(v: View): BasePopupWindow {
        infoUpdate = null
        val uid = model.uid
        val userInfo = model.userInfo
        val menu = WeiboChatSettingPopupWindow(activity, follow, model) {
            IM.get().cleanAllMessage(uid)
            WeiboUserManager.updateSelf(uid)

            val sensorsManager = LiveSensorsManager.get()
            sensorsManager.reportEvent(
                "clear_dialog_message",
                JSONObject().apply { put("another_id", userInfo.uid) })


            binding.messageContent.messageList.adapter.let {
                if (it is WeiboMessageAdapter) {
                    it.clean()
                }
            }
        }
        // Assigned after construction so model updates and follow events refresh this menu until
        // the next chatMenu call replaces it.
        infoUpdate = {
            menu.infoUpdate()
        }
        menu.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        return menu
    }

    fun showSafeModeExitDialogForFemale() {
        if (!activity.isSafe) {
            return
        }
        ConfirmDialog.Builder(activity)
            .config { }
            .setClickListener { _, _ -> }.create().show()
    }

    /**
     * Waits until the activity is at least created, then suspends on the permission request and
     * does nothing if it is denied. A single image is returned directly, compressed at quality 50
     * into the per-uid photo directory, and delivered to the activity with request code 188.
     */
    fun pickPhoto(uid: String) {
        activity.lifecycleScope.launchWhenCreated {
            val result = Permissions.requestPermission(activity, SirdaxPermScene.CHAT_ALBUM_WRITE)
            if (result) {
                val dir = IM.get().createPhotoDir(uid)
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .imageEngine(GlideEngine)
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .compressSavePath(dir.absolutePath)
                    .isCamera(false)
                    .isCompress(true)
                    .minimumCompressSize(0)
                    .compressFocusAlpha(false)
                    .compressQuality(50)
                    .synOrAsy(true)
                    .forResult(188)
            }
        }
    }

    /**
     * Both camera and write scenes must be granted; the capture lands in the same per-uid
     * directory and shares request code 188 with pickPhoto, so one result handler serves both.
     */
    fun takePhoto(uid: String) {
        activity.lifecycleScope.launchWhenCreated {
            val result = Permissions.requestPermissions(
                activity,
                listOf(SirdaxPermScene.CHAT_CAMERA_WRITE, SirdaxPermScene.CHAT_TAKE_PICTURE)
            )
            if (result) {
                val dir = IM.get().createPhotoDir(uid)
                PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .setOutputCameraPath(dir.absolutePath)
                    .imageEngine(GlideEngine)
                    .isCompress(true)
                    .minimumCompressSize(0)
                    .compressFocusAlpha(false)
                    .compressQuality(50)
                    .synOrAsy(true)
                    .forResult(188)
            }
        }
    }

    private fun updateUI(chat: ChatInfo, user: ImAccountInfo) {
        // FLAG_SECURE keeps the window out of screenshots and screen recording; the else branch
        // clears it again because the same window receives every later update.
        if (isSafeMode(chat)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Custom chats keep their own title, so only other chats take the peer's name.
        if (!model.isCustom) {
            binding.actionBar.userName.text = user.name()
        }
        Glide.with(GlobalApp.getSApp())
            .load(user.icon)
            .into(binding.actionBar.userIcon)
        binding.actionBar.starIcon.showGone(user.isStar)
        if (!model.isSystem && !model.isCustom) {
            // Seconds on both sides; a last-online time within 60 seconds either way counts as
            // online. For example 30 seconds ago shows the online text and flag, while 90 seconds
            // ago shows the relative description with the flag hidden.
            if (kotlin.math.abs(UnixTs.currentS() - user.lastOnlineTs) < 60) {
                binding.actionBar.onlineTime.show()
                binding.actionBar.onlineFlag.show()
                binding.actionBar.onlineTime.setText(R.string.social_online_for_now)
            } else {
                binding.actionBar.onlineTime.show()
                binding.actionBar.onlineFlag.gone()
                binding.actionBar.onlineTime.text = Utils.getOnlineDesc(activity, user.lastOnlineTs)
            }
        }
        // The friend request bar is shown only for an ordinary chat whose isShowApply equals 4.
        binding.requestFriends.root.showGone(
            !model.isCustom && !model.isSystem && model.chatInfo.isShowApply == 4
        )
    }

    /**
     * The key is per logged-in account, and once it is saved as true no listener is registered
     * again. add returns false when a listener for the key is already waiting, so repeated calls
     * don't stack callbacks.
     */
    fun checkNotify() {
        val key = "notification_setting_${AccountManager.get().uid}"
        val hasGot = Utils.getBoolValue(key, false)
        if (!hasGot && pendingNotifyKeys.add(key)) {
            // Registered on the Application, so the listener outlives this chat screen and watches
            // every activity in the app.
            GlobalApp.getSApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {

                }

                // Checked on each resume, such as returning from system settings; once
                // notifications are enabled the listener removes itself, frees the key and
                // persists the flag.
                override fun onActivityResumed(activity: Activity) {
                    if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                        GlobalApp.getSApp().unregisterActivityLifecycleCallbacks(this)
                        pendingNotifyKeys.remove(key)
                        Utils.saveBooleanValue(key, true)
                    }
                }

                override fun onActivityPaused(activity: Activity) {

                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityDestroyed(activity: Activity) {

                }
            })
        }
    }

    /**
     * Option 1 deletes the session before leaving, option 2 leaves without deleting; any other
     * value leaves the dialog open.
     */
    fun closeChatDialog() {
        ConfirmDialog.Builder(activity)
            .config { }
            .setClickListener { dialog, which ->
                if (which == 1) {
                    activity.lifecycleScope.launchWhenCreated {
                        val loading = LoadingDialog.show(activity)

                        // Any exception from the delete or the report turns into false, so a
                        // failure never finishes the activity.
                        val result = runCatching {
                            IM.get().deleteSession(
                                model.chatInfo,
                                model.uid
                            )

                            LiveSensorsManager.get().reportEvent(
                                "hide_dialog",
                                JSONObject().apply {
                                    put("another_id", model.userInfo.uid)
                                }
                            )

                            true
                        }.getOrDefault(false)

                        loading.dismiss()

                        // On success ChatCloseEvent carries the chat id to other subscribers
                        // before the screen closes; on failure a retry toast appears and the
                        // dialog stays open.
                        if (result) {
                            EventBus.getDefault().post(ChatCloseEvent().apply {
                                cid = model.chatInfo.id
                            })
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

    fun tryAddLivingFloatView() {
        // Nothing changes when there is no SDK callback or it returns null; the lambda is the
        // removal hook, which empties and hides the container.
        val floatView = SocialSDK.getSirdaxCallback()?.getLivingFloatView(activity) {
            with(binding) {
                floatLiving.removeAllViews()
                floatLiving.gone()
            }
        }
        floatView?.let {
            with(binding) {
                val layoutParams = floatView.layoutParams
                floatLiving.removeAllViews()
                // Keeps the view's own layout params, else falls back to wrap_content in both
                // directions (-2).
                floatLiving.addView(floatView, layoutParams ?: ViewGroup.LayoutParams(-2, -2))
                floatLiving.show()
                // Tapping the container finishes the chat screen.
                floatLiving.setOnClickListener {
                    activity.finish()
                }
            }
        }
    }


}
