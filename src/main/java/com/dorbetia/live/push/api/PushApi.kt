package com.dorbetia.live.push.api

import com.dorbetia.live.push.viewmodel.PkBundle
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The push module's server calls. */
interface PushApi {
    /** The beauty and PK effect bundles. */
    @GET("/api/live/pk/bundle/list/")
    fun bundleList(@Query("type") type: String): Observable<List<PkBundle>>
}
