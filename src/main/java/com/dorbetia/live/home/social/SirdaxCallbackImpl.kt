/*
 * Connects the social module to the live app by implementing SirdaxCallback: following and
 * blacklisting, login and token loss, runtime permissions, language and typeface lookup, screen
 * navigation, and the floating live-room view. Network calls go through two lazily built Retrofit
 * proxies, and RxJava results are observed on the main thread before they reach the caller's
 * callback. State is read from DataJavaModule, LiveDAO, LivingManager and RenderManager, not kept
 * here; the two API proxies are the only fields. Most methods stand alone. followUser is the
 * exception: it routes through followAccount, which may end in followImpl.
 */
package com.dorbetia.live.home.social

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.feedback.activity.OfficialMessageListActivity
import com.dorbetia.feedback.viewmodel.OfficialViewModel
import com.dorbetia.live.FriendListFragment
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.activity.ProfileActivity
import com.dorbetia.live.activity.ReportUserActivity
import com.dorbetia.live.app.helper.NavHelper
import com.dorbetia.live.base.api.AccountApi
import com.dorbetia.live.base.api.FollowApi
import com.dorbetia.live.base.api.FollowCase
import com.dorbetia.live.base.area.SelectAreaDialog
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.bean.follow.FollowAccountResult
import com.dorbetia.live.base.bean.follow.FollowApiResult
import com.dorbetia.live.base.bean.follow.FollowCaseHelper
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.dao.AccountManager
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.policy.ImRedPointPolicy
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.base.utils.NotificationUtils
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.utils.rx.CompliancePermission
import com.dorbetia.live.base.utils.rx.RxLiveLogin
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.dialog.LiveCoverPickDialog
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.helper.FollowHelper
import com.dorbetia.live.home.event.SirdaxGenderChange
import com.dorbetia.live.home.message.knowledge.NewKnowledgeActivity
import com.dorbetia.live.home.profile.LiveSettingFragment
import com.dorbetia.live.home.profile.privacy.setting.PrivacySettingActivity
import com.dorbetia.live.home.utils.sa.LiveSaUtils
import com.dorbetia.live.living.LivingManager
import com.dorbetia.live.living.LivingView
import com.dorbetia.live.push.activity.LivePushPlayActivity
import com.dorbetia.live.push.manager.RenderManager
import com.dorbetia.live.push.manager.RenderView
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.im.R
import com.lorrelix.social.ChooseResult
import com.lorrelix.social.SirdaxCallback
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.xjfad.bean.Language

import io.reactivex.Observable
import io.reactivex.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SirdaxCallbackImpl : SirdaxCallback {
    companion object {
        private const val TAG = "SirdaxCallbackImpl"
    }

    /**
     * Each proxy is created on first use and then reused by every later call on this instance.
     */
    private val followApi: FollowApi by lazy { ZvodRetrofit.proxy2(FollowApi::class.java) }
    private val accountApi: AccountApi by lazy { ZvodRetrofit.proxy2(AccountApi::class.java) }

    /**
     * A follow first checks whether the target is on the user's blacklist, through followAccount.
     * An unfollow skips that check and calls followImpl with cancel set to true.
     */
    override fun followUser(accountId: String, follow: Boolean, block: (Boolean) -> Unit) {
        L.info(TAG, "followUser")
        if (follow) {
            followAccount(accountId, block)
        } else {
            followImpl(accountId, true, block)
        }
    }

    /**
     * Loads the target's account card only to read inMyBlack. If the target is blacklisted, a tips
     * dialog asks first, and declining means block is never invoked.
     */
    private fun followAccount(accountId: String, block: (Boolean) -> Unit) {
        accountApi.accountCard(accountId, 0, "1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<AccountCard> {
                override fun onNext(t: AccountCard) {
                    //在黑名单上
                    if (t.inMyBlack) {
                        FollowHelper.showFollowTipsDialog { confirmed ->
                            if (confirmed) {
                                followImpl(accountId, false, block)
                            }
                        }
                    } else {
                        followImpl(accountId, false, block)
                    }
                }

                // A failed card lookup does not stop the follow; it goes ahead as if the target
                // were not blacklisted.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    followImpl(accountId, false, block)
                }
            })
    }

    @SuppressLint("CheckResult")
    internal fun followImpl(accountId: String, cancel: Boolean, block: (Boolean) -> Unit) {
        FollowCase.followAccount(accountId, cancel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<FollowApiResult> {
                override fun onNext(t: FollowApiResult) {
                    block(t.isSuccess)
                    val result = FollowAccountResult().apply {
                        this.roomId = t.roomId
                        // The boolean is mapped to a numeric state: success gives 0 and failure
                        // gives 1. It is sent along with the roomId the API returned.
                        this.state = if (t.isSuccess) 0 else 1
                    }
                    FollowCaseHelper.handleFollowResult(result, accountId, cancel, "Sirdax关注")
                }

                // On a network or stream error, block gets false and handleFollowResult is
                // skipped.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    block(false)
                }
            })
    }

    override fun isInLiveRoom(): Boolean {
        // The filter keeps only the two live-room screen types still in the activity stack. any
        // then needs just one of them to still be alive, so a finishing live screen alone gives
        // false.
        val hasLiveRoom = ActivityUtils.getActivityList()
            .filter {
                (it is LiveDetailActivity || it is LivePushPlayActivity)
            }
            .any {
                ActivityUtils.isActivityAlive(it)
            }
        return hasLiveRoom
    }

    override fun isNotificationOpen(): Boolean {
        return NotificationUtils.areNotificationsEnabled(Utils.getApp())
    }

    /**
     * The chosen gender value is not stored here. The call only locks the local user info against
     * further sex changes.
     */
    override fun onSelectedGender(gender: Int) {
        DataJavaModule.getUserInfo().banModifySex = true
    }

    override fun openNotification(v: View) {
        NotificationUtils.gotoNotificationSettings(v.context)
    }

    override fun openOfficialAnnounce(v: View) {
        L.info("SirdaxCallbackImpl", "openOfficialAnnounce")
        // The span listener is set before the activity starts, so the list screen can use it as
        // soon as it opens.
        OfficialMessageListActivity.setSpanListener(NavHelper.getSpanListener())
        ActivityUtils.startActivity(Intent(v.context, OfficialMessageListActivity::class.java))
    }

    override fun openReportPage(v: View, accountId: String, nickname: String, userType: UserType) {
        L.info("SirdaxCallbackImpl", "openReportPage")
        ReportUserActivity.launch(v.context, nickname, accountId, "sirdax", userType)
    }

    override fun refreshOfficialPage(v: View) {
        L.info("SirdaxCallbackImpl", "refreshOfficialPage")
        // A fresh view model is built on each call, and its result is not read here.
        OfficialViewModel().getOfficialMessageStatus("live")
    }

    override fun requestLogin(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        L.info("SirdaxCallbackImpl", "requestLogin, live login: ${isLogin()}")
        // If the live side still counts as logged in, a login request from the social side means
        // its token was rejected. That case is tracked under SirdaxTokenInvalid.
        if(isLogin()){
            val data = SaData().apply {
                this.putString(SaCol.MESSAGE, "requestLogin")
            }
            SaUtils.track(SaPage.SirdaxTokenInvalid, data)
        }
        RxLiveLogin(activity)
            .toLogin(true, "社交请求登录")
            .takeWhile { ActivityUtils.isActivityAlive(activity) }
            .subscribe(object : SimpleObserver<RxLiveLogin.OnLoginResult> {
                override fun onNext(t: RxLiveLogin.OnLoginResult) {
                    // Only requestCode 1 counts as a successful login; every other code reports
                    // false.
                    if (t.requestCode == 1) {
                        callback(true)
                    } else {
                        callback(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback(false)
                }
            })
    }

    override fun onTokenInvalid() {
        L.info("SirdaxCallbackImpl", "onTokenInvalid, isLogin: ${isLogin()}")
        // While still logged in, a token loss is only tracked. Otherwise the account is cleared
        // and the login screen is opened from the app context. That screen opens only if
        // LiveBridge.login is set.
        if(isLogin()){
            val data = SaData().apply {
                this.putString(SaCol.MESSAGE, "onTokenInvalid")
            }
            SaUtils.track(SaPage.SirdaxTokenInvalid, data)
        } else {
            AccountManager.logout()
            LiveBridge.login?.toLogin(Utils.getApp(), "社交token失效请求登录")
        }
    }

    override fun openLiveRobot(v: View) {
        L.info("SirdaxCallbackImpl", "openLiveRobot")
        val intent = Intent(v.context, NewKnowledgeActivity::class.java).apply {
            putExtra("from", "消息中心")
        }
        ActivityUtils.startActivity(intent)
    }

    override fun enterFeedbackPage(v: View) {
        FeedBackActivity.start(v.context, "Sirdax回调")
    }

    override fun cleanOfficialAccountUnread(v: View) {
        ImRedPointPolicy.updateOfficialMessageCount(
            0,
            "SirdaxCallbackImpl.cleanOfficialAccountUnread"
        )
    }

    override fun currentLanguage(): Language {
        // The checks run in this fixed order and the first match wins. Any language not listed
        // falls back to ZH.
        return when {
            MultiLanguage.isUg() -> Language.UG
            MultiLanguage.isKz() -> Language.KAZ
            MultiLanguage.isRu() -> Language.RU
            MultiLanguage.isRkz() -> Language.RKZ
            else -> Language.ZH
        }
    }

    override fun currentTypeface(): Typeface? = TypeFaceHelper.getCurrentTypeface()

    override fun currentBoldTypeface(): Typeface? = TypeFaceHelper.getCurrentBoldTypeface()

    override fun currentNumberTypeface(): Typeface? = TypeFaceHelper.getCurrentNumberTypeface()

    override fun sensorsProfile(profiles: JSONObject) {
        LiveSaUtils.profileSet(profiles)
    }

    override fun requestPermission(
        activity: FragmentActivity,
        scene: SirdaxPermScene,
        callback: (Boolean) -> Unit
    ) {
        // Throws before the scene is serialized with Gson for the debug log whenever the value is
        // an Observable.
        if((scene as Any) is Observable<*>){
            throw RuntimeException("io.reactivex.Observable can not to json")
        }
        LogManager.d(TAG, "requestPermission: scene=${disableHtmlGson.toJson(scene)}")
        // For NEARBY_LOCATION the request is posted as an idle handler, so it runs once the
        // current thread's message queue has no pending work. Returning false removes the handler
        // after that single run.
        if (scene == SirdaxPermScene.NEARBY_LOCATION) {
            Looper.myQueue().addIdleHandler {
                requestPermissionImpl(activity, scene, callback)
                false
            }
        } else {
            requestPermissionImpl(activity, scene, callback)
        }
    }

    private fun requestPermissionImpl(
        activity: FragmentActivity,
        scene: SirdaxPermScene,
        callback: (Boolean) -> Unit
    ) {
        // requestCode is random in 10..99, since the upper bound 100 is exclusive. The callback
        // gets true only when every permission for the scene is granted. External storage write is
        // never requested on this path.
        CompliancePermission(activity).requirePermission(
            scene.permissionConstant,
            scene.name,
            requestCode = Random.nextInt(10, 100),
            requestWriteExternalStorage = false,
            from = "FROM_SIRDEX"
        ).subscribe {
            callback(it.allGranted)
        }
    }

    override fun getLivingFloatView(
        activity: FragmentActivity,
        closeAction: () -> Unit
    ): View? {
        // When external video rendering is switched on and RenderManager holds a room detail, a
        // RenderView is returned and the LivingManager path is skipped.
        if (SysProperties.openExternalVideoRender.get()) {
            RenderManager.getRoomDetailLiveData().value?.let {
                return RenderView(activity).apply {
                    this.dismissListener = {
                        closeAction()
                    }
                    roomDetail = it
                }
            }
        }

        LivingManager.getRoomDetailLiveData().value?.let {
            // Status 2 yields no float view. For example, with the render flag off and a room
            // whose status is 2, the method returns null.
            if (it.room.status == 2) {
                return null
            }
            return LivingView(activity).apply {
                // Both view types call closeAction from their dismiss listener. Closing the
                // floating window is therefore reported back the same way for either one.
                this.dismissListener = {
                    closeAction()
                }
                roomDetail = it
            }
        }
        return null
    }

    override fun choosePicture(activity: FragmentActivity, callback: (ChooseResult) -> Unit) {
        // A camera pick reports CAMERA, a cover pick reports ALBUM, and cancelling the dialog
        // reports NONE.
        LiveCoverPickDialog(activity).apply {
            selectListener = object : LiveCoverPickDialog.SelectListener {
                override fun camera() {
                    callback(ChooseResult.CAMERA)
                }

                override fun cover() {
                    callback(ChooseResult.ALBUM)
                }
            }
            setOnCancelListener { callback(ChooseResult.NONE) }
            isBackgroundTransparent = false
        }.show()
    }

    override fun openSettingPage() {
        // With no top activity, nothing is opened and no error is raised.
        ActivityUtils.getTopActivity()?.let {
            it.startActivity(Intent(
                it, PrivacySettingActivity::class.java
            ))
        }
    }

    override fun showAreaDialog(activity: FragmentActivity, callback: (String) -> Unit) {
        // The source tag comes from the host activity's "key_from" extra and defaults to "Sirdax"
        // when that extra is absent.
        val from = activity.intent.getStringExtra("key_from") ?: "Sirdax"
        SelectAreaDialog.show(activity.supportFragmentManager, from) {
            callback(it)
        }
    }

    override fun onGenderWindowChanged(show: Boolean) {
        // The key includes the account id, so each account on the device keeps its own
        // gender-window flag. The event then lets other screens react to the change.
        MMKVUtils.getInstance()
            .put("sirdax:gender:show:${DataJavaModule.getUserInfo().accountId}", show)
        EventBus.getDefault().post(SirdaxGenderChange(show))
    }

    override fun confirmAddBlacklist(uid: Int, callback: (Boolean) -> Unit) {
        // With no top activity the method returns at once, and the callback is never called.
        val activity = ActivityUtils.getTopActivity() ?: return
        // A positive roomId in LiveDAO.titleCover picks the streamer wording; zero or a negative
        // value picks the audience wording.
        val message = if (LiveDAO.titleCover.roomId > 0) {
            getString(R.string.live2_black_tips_for_streamer)
        } else {
            getString(R.string.live2_black_tips_for_audience)
        }
        DorbetiaDialog.Builder(
            activity,
            content = message,
            positiveText = getString(R.string.live_confirm),
            negativeText = getString(R.string.live_cancel),
            onPositive = { _, _ ->
                callback(true)
            },
            onNegative = { _, _ ->
                callback(false)
            }
        ).show()
    }

    override fun getBlacklistDescribe(uid: Int): String {
        // Streamer wording needs both conditions. For example, if uid matches the user's sirdaxUid
        // but roomId is 0, the audience wording is returned.
        return if (uid == DataJavaModule.getUserInfo().sirdaxUid && LiveDAO.titleCover.roomId > 0) {
            getString(R.string.live2_blacklist_tips_for_streamer)
        } else {
            getString(R.string.live2_blacklist_tips_for_audience)
        }
    }

    override fun onUserAvatarChanged() {
        EventBus.getDefault().post(UserInfoUpdateEvent(false, false))
    }

    override fun openLiveProfile(ctx: Context, liveUid: String) {
        val userInfo = DataJavaModule.getUserInfo()
        // The last argument is true only when liveUid equals the logged-in user's accountId, so
        // the profile opens in the own-profile mode.
        ProfileActivity.startToLive(ctx, liveUid, liveUid == userInfo.accountId)
    }

    override fun getFriendListFragment(): Fragment {
        return FriendListFragment.launch(0)
    }

    override fun getLiveSettingFragment(): Fragment {
        return LiveSettingFragment()
    }

    override fun getLiveSettingFragmentName(): String {
        // Returns the fully qualified name of the same class that getLiveSettingFragment
        // instantiates.
        return LiveSettingFragment::class.java.name
    }

    /**
     * Class is invariant in Kotlin, so Class<SocialPushActivity> must be cast unchecked to fit the
     * Class<Activity> return type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPushActivity(): Class<Activity> {
        return SocialPushActivity::class.java as Class<Activity>
    }
}
