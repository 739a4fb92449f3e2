/*
 * Fetches the official account's message status and passes its unread count to ImRedPointPolicy on
 * the main thread.
 */
package com.dorbetia.feedback.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.policy.ImRedPointPolicy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.http.GET
import retrofit2.http.Query

/** The official account's messages: their unread count, kept in ImRedPointPolicy. */
class OfficialViewModel : ViewModel() {
    class OfficialStatus {
        /**
         * Stays 0 when the response lacks the field, because the class has a no-argument
         * constructor.
         */
        var unread: Int = 0
    }

    interface OfficialApi {
        @GET("api/official/message/status/")
        fun status(@Query("app") app: String): Observable<OfficialStatus>
    }

    fun getOfficialMessageStatus(app: String) {
        // A failed call goes to the empty error handler, so the last count stays as it was.
        ZvodRetrofit.proxy2(OfficialApi::class.java).status(app)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ImRedPointPolicy.updateOfficialMessageCount(it.unread, "OfficialViewModel") }, {})
    }
}
