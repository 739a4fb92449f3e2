/*
 * Reads and writes the streamer's common settings through a Retrofit interface declared here. Its
 * suspend calls are launched in viewModelScope. fetchCommonSetting posts the settings only on
 * success. setFontSize turns loading on, posts the id on success or the error on failure, and then
 * turns loading off.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The streamer's common settings on the server: font size of the public screen, invisibility. */
class MoreSettingViewmodel : ViewModel() {
    /**
     * Every parameter has a default, so Kotlin gives the class a no-arg constructor, and fields
     * missing from the JSON keep 2 and false.
     */
    class CommonSetting(@SerializedName("font_size") val fontSize: Int = 2, @SerializedName("room_invisibility") val roomInvisibility: Boolean = false)

    interface Api {
        @GET("/api/live/setting/common/")
        suspend fun common(): CommonSetting

        @FormUrlEncoded
        @POST("/api/live/setting/font_size/")
        suspend fun setFontSize(@Field("font_size") size: Int): JsonElement
    }

    private val api by lazy { ZvodRetrofit().proxy(Api::class.java) }
    val commonSettingLiveData = MutableLiveData<CommonSetting>()
    val fontSizeLiveData = BaseLiveData<Int>()

    fun fetchCommonSetting() {
        viewModelScope.launch { runCatching { api.common() }.onSuccess { commonSettingLiveData.value = it } }
    }

    fun setFontSize(id: Int) {
        viewModelScope.launch {
            fontSizeLiveData.loadingLiveData.value = true
            // The posted value is the id that was sent; the JsonElement response is ignored.
            runCatching { api.setFontSize(id) }
                .onSuccess { fontSizeLiveData.value = id }
                .onFailure { fontSizeLiveData.errorLiveData.value = it }
            // runCatching catches the failure, so loading is turned off after either branch.
            fontSizeLiveData.loadingLiveData.value = false
        }
    }
}
