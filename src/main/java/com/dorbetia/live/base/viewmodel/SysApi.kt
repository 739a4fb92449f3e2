package com.dorbetia.live.base.viewmodel

import com.dorbetia.live.base.bean.TsResult
import io.reactivex.Observable
import retrofit2.http.GET

/** The server's system calls. */
interface SysApi {
    @GET("/api/sys/ts/")
    fun ts(): Observable<TsResult>
}
