package com.dorbetia.weibo.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.weibo.api.WeiboAccountApi
import com.dorbetia.weibo.bean.AccountCardResult
import com.dorbetia.weibo.bean.AccountModifyFieldItem
import com.dorbetia.weibo.bean.AccountSettingEnum
import com.dorbetia.weibo.bean.ConfigSettingsResult
import com.dorbetia.weibo.bean.ModifyHistory
import com.dorbetia.weibo.bean.ModifyResult
import com.dorbetia.weibo.bean.event.WeiboFollowEvent
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Weibo account's calls: card, review states, settings, modifications; each result (or error)
 * goes to its live data.
 */
class WeiboAccountViewModel : ViewModel() {
    private val api: WeiboAccountApi get() = WeiboRetrofit.proxy(WeiboAccountApi::class.java)
    private val disposables = CompositeDisposable()

    val accountCardLiveData = BaseLiveData<AccountCardResult>()
    val checkStatusLiveData = BaseLiveData<List<AccountModifyFieldItem>>()
    val settingsLiveData = BaseLiveData<ConfigSettingsResult>()
    val modifyLiveData = BaseLiveData<ModifyResult>()
    val modifyHistoryLiveData = BaseLiveData<ModifyHistory>()

    fun accountCard(accountId: String) = load(api.accountCard(accountId), accountCardLiveData)

    fun getCheckStatus(fieldTypes: List<Int>) = load(api.checkStatus(fieldTypes.joinToString(",")), checkStatusLiveData)

    fun getSettings() = load(api.settings(), settingsLiveData)

    fun modifySetting(setting: AccountSettingEnum, open: Boolean) = load(api.modifySetting(setting.key, open), settingsLiveData)

    fun getModifyHistory() = load(api.modifyHistory(), modifyHistoryLiveData)

    /** Changes the given fields of the account; null ones stay. */
    fun modify(
        nickname: String? = null,
        sex: Int? = null,
        birthday: String? = null,
        location: Any? = null,
        uploadToken: String? = null,
    ) {
        val fields = mapOf("nickname" to nickname, "sex" to sex, "birthday" to birthday, "area" to location, "upload_token" to uploadToken)
            .mapNotNull { (k, v) -> v?.let { k to it.toString() } }.toMap()
        load(api.modify(fields), modifyLiveData)
    }

    interface FollowApi {
        @POST("api/weibo/follow/")
        suspend fun follow(@Body body: Map<String, String>): JsonObject
    }

    /**
     * Follows [accountId], or unfollows it when [isFollowed]; a WeiboFollowEvent tells the new state
     * (the old one when the call failed).
     */
    fun followCompat(accountId: String, isFollowed: Boolean, from: String) {
        viewModelScope.launch {
            val followed = try {
                WeiboRetrofit.proxy(FollowApi::class.java).follow(
                    mapOf("uid" to DataJavaModule.getUserInfo().accountId, "account_id" to accountId, "follow" to (!isFollowed).toString(), "from" to from)
                ).get("is_followed").asBoolean
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toasty.showShort(e.message)
                isFollowed
            }
            EventBus.getDefault().post(WeiboFollowEvent(WeiboFollowEvent.Res(accountId, followed)))
        }
    }

    private fun <T> load(call: Observable<T>, liveData: BaseLiveData<T>) {
        liveData.loadingLiveData.value = true
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe({
            liveData.loadingLiveData.value = false
            liveData.setValue(it)
        }, {
            liveData.loadingLiveData.value = false
            liveData.errorLiveData.value = it
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
