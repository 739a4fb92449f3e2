/*
 * Asks the server whether an account may open a link, using the view model's scope, and reports
 * the outcome to a callback on that scope.
 */
package com.dorbetia.weibo.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.WeiboRetrofit
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

/** Weibo content calls. */
class WeiboViewModel : ViewModel() {
    interface LinkApi {
        @GET("api/weibo/check_link/")
        suspend fun checkLink(@Query("account_id") accountId: String, @Query("url") url: String): JsonObject
    }

    /** Asks the server whether [url], sent by [accountId], may be opened; [callback] gets the refusal. */
    fun checkLink(accountId: String, url: String, callback: (Boolean, Throwable?) -> Unit) {
        viewModelScope.launch {
            try {
                // Only whether the call returns matters. The JsonObject body is never read, so any
                // successful response reports true, and any thrown error (HTTP or parsing) reports
                // false along with it.
                WeiboRetrofit.proxy(LinkApi::class.java).checkLink(accountId, url)
                callback(true, null)
            } catch (e: Exception) {
                callback(false, e)
            }
        }
    }
}
