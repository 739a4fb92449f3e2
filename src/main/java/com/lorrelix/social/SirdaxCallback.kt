/*
 * Lists what the social module needs from the host app: opening host pages, login and permission
 * prompts, follow and blacklist actions, language and typefaces, analytics profiles, and host
 * fragments and activity classes. Methods that take a callback let the host answer later, after a
 * dialog or a request completes.
 */
package com.lorrelix.social

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.base.bean.UserType
import com.lorrelix.social.xjfad.bean.Language
import org.json.JSONObject

/** What the social module asks of the host app (the app hands its implementation to SocialSDK at start). */
interface SirdaxCallback {
    fun refreshOfficialPage(v: View)
    fun requestLogin(activity: FragmentActivity, callback: (Boolean) -> Unit)
    fun openReportPage(v: View, accountId: String, nickname: String, userType: UserType)
    fun enterFeedbackPage(v: View)
    fun getLivingFloatView(activity: FragmentActivity, closeAction: () -> Unit): View?
    fun requestPermission(activity: FragmentActivity, scene: SirdaxPermScene, callback: (Boolean) -> Unit)
    fun isInLiveRoom(): Boolean
    fun followUser(accountId: String, follow: Boolean, block: (Boolean) -> Unit)
    fun isNotificationOpen(): Boolean
    fun onSelectedGender(gender: Int)
    fun openNotification(v: View)
    fun openOfficialAnnounce(v: View)
    fun onTokenInvalid()
    fun openLiveRobot(v: View)
    fun cleanOfficialAccountUnread(v: View)
    fun currentLanguage(): Language
    fun currentTypeface(): Typeface?
    fun currentBoldTypeface(): Typeface?
    fun currentNumberTypeface(): Typeface?
    fun sensorsProfile(profiles: JSONObject)
    /**
     * The callback gets CAMERA or ALBUM, or NONE when the user cancels.
     */
    fun choosePicture(activity: FragmentActivity, callback: (ChooseResult) -> Unit)
    fun openSettingPage()
    fun showAreaDialog(activity: FragmentActivity, callback: (String) -> Unit)
    fun onGenderWindowChanged(show: Boolean)
    fun confirmAddBlacklist(uid: Int, callback: (Boolean) -> Unit)
    fun getBlacklistDescribe(uid: Int): String
    fun onUserAvatarChanged()
    fun openLiveProfile(ctx: Context, liveUid: String)
    fun getFriendListFragment(): Fragment
    fun getLiveSettingFragment(): Fragment
    fun getLiveSettingFragmentName(): String
    /**
     * Class<Activity> is invariant, so the host must return a class typed as Activity itself; a
     * subclass's class needs a cast.
     */
    fun getPushActivity(): Class<Activity>
}
