/*
 * Uploads files as multipart POSTs in coroutines on viewModelScope: under tokens fetched earlier,
 * under a purpose name, or as a PK screenshot compressed to a temporary JPEG. Files are sent one
 * at a time, and each JSON answer's key and url become an UploadTokens. A list is published only
 * when every file succeeded; otherwise the exception goes to the error live data.
 */
package com.dorbetia.live.base.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.bean.upload.UploadTokens
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** Uploads files to the app's file cloud; [uploadLiveData] gets where each went. */
class QiniuViewModel : ViewModel() {
    /**
     * Each purpose is sent lowercased as the purpose query, so LIVE_COVER becomes live_cover.
     */
    enum class UploadPurpose { LOG, AVATAR, IMAGE, LIVE_COVER, PK_SCREENSHOT }

    interface UploadApi {
        @Multipart
        @POST("api/qiniu/upload/")
        suspend fun upload(@Query("purpose") purpose: String, @Part file: MultipartBody.Part): JsonObject

        /**
         * Uses the same endpoint, with key and token as query parameters in place of a purpose.
         */
        @Multipart
        @POST("api/qiniu/upload/")
        suspend fun upload(@Query("key") key: String, @Query("token") token: String, @Part file: MultipartBody.Part): JsonObject
    }

    val uploadLiveData = BaseLiveData<List<UploadTokens>>()
    private var delegate: UiDelegateImpl? = null

    /**
     * Keeps the delegate whose spinner later uploads show or hide, and returns this for chaining.
     */
    fun with(owner: LifecycleOwner, delegate: UiDelegateImpl): QiniuViewModel {
        this.delegate = delegate
        return this
    }

    /** Uploads each file under its token and the key that the token is for (from SysViewModel.getUploadToken), in order. */
    fun upload(tokens: List<UploadTokens>) {
        viewModelScope.launch {
            try {
                val api = ZvodRetrofit.proxy2(UploadApi::class.java)
                // map runs the suspending uploads one after another. An exception from any file
                // stops the rest and skips setValue, so a partial list is never published.
                uploadLiveData.setValue(tokens.map { t ->
                    val file = t.file ?: throw IllegalArgumentException("no file for ${t.url}")
                    val part = MultipartBody.Part.createFormData("file", t.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
                    val r = api.upload(t.url, t.token, part)
                    // The result keeps the local file but takes key and url from the server's
                    // answer rather than from t.
                    UploadTokens(file, r.get("key").asString, r.get("url").asString)
                })
            } catch (e: Exception) {
                uploadLiveData.errorLiveData.value = e
            }
            // Runs on success and on failure alike, because the catch does not return. This
            // variant never shows the spinner itself.
            delegate?.hideLoading()
        }
    }

    fun upload(purpose: UploadPurpose, files: List<UploadFile>) {
        viewModelScope.launch {
            delegate?.showLoading()
            try {
                val api = ZvodRetrofit.proxy2(UploadApi::class.java)
                uploadLiveData.setValue(files.map { f ->
                    val part = MultipartBody.Part.createFormData("file", f.file.name, f.file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
                    val r = api.upload(purpose.name.lowercase(), part)
                    UploadTokens(f.file, r.get("key").asString, r.get("url").asString)
                })
            } catch (e: Exception) {
                uploadLiveData.errorLiveData.value = e
            }
            delegate?.hideLoading()
        }
    }

    /** A PK screenshot's upload and the PK record it belongs to. */
    val uploadActivityMapPk = BaseLiveData<Pair<List<UploadTokens>, String>>()

    fun uploadActivityMapPk(bitmap: android.graphics.Bitmap, recordId: String) {
        viewModelScope.launch {
            try {
                // createTempFile needs a prefix of at least three characters, which "pk_" already
                // meets.
                val file = java.io.File.createTempFile("pk_$recordId", ".jpg")
                try {
                    // The image is written as a quality-80 JPEG. use closes the stream before the
                    // file is read for upload.
                    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) }
                    val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                    val r = ZvodRetrofit.proxy2(UploadApi::class.java).upload(UploadPurpose.PK_SCREENSHOT.name.lowercase(), part)
                    uploadActivityMapPk.setValue(listOf(UploadTokens(file, r.get("key").asString, r.get("url").asString)) to recordId)
                } finally {
                    // The temporary file is deleted whether the upload succeeded or threw, before
                    // any error reaches the outer catch.
                    file.delete()
                }
            } catch (e: Exception) {
                uploadActivityMapPk.errorLiveData.value = e
            }
        }
    }
}
