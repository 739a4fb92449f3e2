package com.dorbetia.live.base.viewmodel

import com.dorbetia.live.base.bean.BadamDocsvrApiResult
import com.dorbetia.live.base.bean.TsResult
import com.dorbetia.live.base.bean.upload.UploadTokenItem
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Url

/** The server's system calls. */
interface SysApi {
    @GET("/api/sys/ts/")
    fun ts(): Observable<TsResult>

    /** A document of the document server, at its full URL. */
    @GET
    fun docsvr(@Url url: String): Observable<BadamDocsvrApiResult>

    /** Upload tokens for [names] (comma-joined), one a file, for [purpose]. */
    @FormUrlEncoded
    @POST("/api/sys/upload_token/")
    fun uploadToken(@Field("purpose") purpose: String, @Field("names") names: String): Observable<List<UploadTokenItem>>
}
