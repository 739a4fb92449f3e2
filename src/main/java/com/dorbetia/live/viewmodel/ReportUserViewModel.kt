/*
 * Declares the Retrofit interface for the report endpoints and a view model that calls them from
 * coroutines. One call fetches the reasons the server accepts for a user type, and the other posts
 * the report as a form. Each call runs in viewModelScope and wraps the suspend request in
 * runCatching. The result goes to the matching BaseLiveData, and a failure goes to that LiveData's
 * errorLiveData.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.ReportOffenceType
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportApi {
    @GET("api/report/types/")
    suspend fun reportTypes(@Query("user_type") userType: Int): List<ReportOffenceType>

    @FormUrlEncoded
    @POST("api/report/user/")
    suspend fun reportUser(
        @Field("account_id") accountId: String,
        @Field("report_id") reportId: Int,
        @Field("where") where: String,
        @Field("contact") contact: String,
        @Field("content") content: String,
        @Field("img_ids") imgIds: String,
        @Field("user_type") userType: Int,
    ): JsonObject
}

/** Reporting a user: the reasons that the server takes for a kind of user, and the report itself. */
class ReportUserViewModel : RxViewModel() {
    /**
     * Built lazily, so the Retrofit proxy is created on the first request and not when the view
     * model is constructed.
     */
    private val api by lazy { ZvodRetrofit().proxy(ReportApi::class.java) }

    val getSupportReportTypeLiveData = BaseLiveData<List<ReportOffenceType>>()
    val reportUserLiveData = BaseLiveData<Any>()

    fun getSupportReportTypes(userType: UserType) {
        viewModelScope.launch {
            runCatching { api.reportTypes(userType.type) }
                .onSuccess { getSupportReportTypeLiveData.value = it }
                .onFailure { getSupportReportTypeLiveData.errorLiveData.value = it }
        }
    }

    /** Sends the report; [desc] is the reporter's contact, [content] the text, [imgId] the uploaded files' addresses. */
    fun reportUser(
        accountId: String, reportId: Int, where: String, desc: String, content: String,
        imgId: List<String>, userType: UserType,
    ) {
        viewModelScope.launch {
            // desc fills the contact field. imgId is comma-joined, so ["u1", "u2"] is sent as
            // "u1,u2".
            runCatching { api.reportUser(accountId, reportId, where, desc, content, imgId.joinToString(","), userType.type) }
                .onSuccess { reportUserLiveData.value = it }
                .onFailure { reportUserLiveData.errorLiveData.value = it }
            // Runs after both branches, so the delegate's cancel is called whether the post
            // succeeded or failed, and only when a delegate is set.
            uiDelegate?.cancel()
        }
    }
}
