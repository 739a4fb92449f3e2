/*
 * Reports queued tracked events to the server in one POST request.
 */
package com.dorbetia.live.base.api

import com.dorbetia.live.base.bean.sa.BadamLog
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Reports the queued tracked events. */
@JvmSuppressWildcards
interface BadamLogApi {
    @POST("/api/sys/badam_log/")
    fun report(@Body body: Map<String, List<BadamLog>>): Observable<Any>
}
