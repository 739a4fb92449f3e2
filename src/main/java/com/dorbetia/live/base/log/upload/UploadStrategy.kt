/*
 * Uploads one log file in two blocking HTTP steps on the calling thread. A GET to a fixed
 * endpoint, chosen by flavor, returns JSON that UploadBean mirrors; its Data gives the target url,
 * the form field name for the file, extra form fields and a size limit. The file is then posted as
 * a multipart form to that url. The result code is 0 on success, 2 with maxSize when the file is
 * too large, and 1 for any other failure in either step.
 */
package com.dorbetia.live.base.log.upload

import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.library.zplog.upload.UploadResult
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.base.utils.isFlavorSahna
import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * 文件上传策略类
 */
class UploadStrategy {
    /**
     * Built on first upload only; the client comes from the provider's upload configuration.
     */
    private val okhttpClient: OkHttpClient by lazy {
        OkHttpClientProviders.getClient(NetClientType.UPLOAD)
    }

    /**
     * 同步上传日志文件
     *
     * @param file 需要上传的日志文件
     * @return [UploadResult] 上传结果
     */
    fun upload(file: File): UploadResult {
        val uploadTokenUrl = if (isFlavorSahna()) {
            "https://upload-log.example/api/upload/sahna"
        } else {
            "https://upload-log.example/api/upload/main"
        }
        val getTokenReq = Request.Builder().url(uploadTokenUrl).build()
        val getTokenRep = try {
            okhttpClient.newCall(getTokenReq).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A non-2xx reply is closed here to release its connection before giving up.
        if (getTokenRep == null || !getTokenRep.isSuccessful) {
            getTokenRep?.close()
            return UploadResult(code = 1)
        }
        // Reading body?.string() consumes the body; a missing body gives fromJson(null), which
        // yields null, as does malformed JSON, so both end in code 1.
        val token = try {
            GsonHelper.getGson().fromJson(getTokenRep.body?.string(), UploadBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.data
        if (token == null || token.url.isEmpty()) {
            return UploadResult(code = 1)
        }
        // A missing max_size parses as 0, so any non-empty file is then rejected, e.g. length 1 >
        // 0 gives code 2 with maxSize 0.
        if (file.length() > token.maxSize) {
            return UploadResult(code = 2, maxSize = token.maxSize)
        }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(token.fileField, file.name, file.asRequestBody(MultipartBody.FORM))
        // Each list item becomes its own form part under the same key, e.g. {"k":["a","b"]} adds
        // two parts named k; a null list adds nothing.
        token.attrs?.forEach { entry ->
            entry.value?.forEach {
                body.addFormDataPart(entry.key, it)
            }
        }
        val uploadReq = Request.Builder().url(token.url).post(body.build())
        val response = try {
            okhttpClient.newCall(uploadReq.build()).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The response is closed before the check, which is fine because isSuccessful only reads
        // the status code; a thrown exception leaves it null and gives code 1.
        response?.close()
        return if (response?.isSuccessful == true) {
            UploadResult(code = 0)
        } else {
            UploadResult(code = 1)
        }
    }

    class UploadBean {
        @SerializedName("data")
        var data: Data? = null

        @SerializedName("result")
        var result = 0

        class Data {
            @SerializedName("attrs")
            var attrs: Map<String, List<String>>? = null

            @SerializedName("max_size")
            var maxSize: Long = 0

            @SerializedName("file_field")
            var fileField: String = ""

            @SerializedName("file_url")
            var fileUrl: String = ""

            @SerializedName("url")
            var url: String = ""
        }
    }
}
