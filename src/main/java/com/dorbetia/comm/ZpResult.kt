package com.dorbetia.comm

import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.utils.http.ServerException
import kotlinx.coroutines.CancellationException

/**
 * The result of an API call: its data, or the exception that ended it.
 */
sealed class ZpResult<out T> {
    data class Success<out T>(val data: T) : ZpResult<T>()
    data class Error(val exception: Throwable) : ZpResult<Nothing>()
}

fun <T> T.toZpResult(): ZpResult<T> = ZpResult.Success(this)

/** Runs [call]; any failure (a refused call, a network error, bad JSON) becomes [ZpResult.Error]. */
suspend fun <T> safeApiCall(call: suspend () -> ZpResult<T>): ZpResult<T> = try {
    call()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ZpResult.Error(e)
}

/** [safeApiCall] with [liveData]'s loading state true while the call runs. */
suspend fun <T> safeApiCallLoading(liveData: BaseLiveData<*>, call: suspend () -> ZpResult<T>): ZpResult<T> {
    liveData.loadingLiveData.postValue(true)
    try {
        return safeApiCall(call)
    } finally {
        liveData.loadingLiveData.postValue(false)
    }
}

/** The server's result code, or -1 when the call did not reach a server answer. */
fun ZpResult.Error.errorCode(): Int = (exception as? ServerException)?.code ?: -1

fun ZpResult.Error.errorMessage(): String? = (exception as? ServerException)?.msg ?: exception.message

/** The toast that the server asked for, if any. */
fun ZpResult.Error.toast(): String? = (exception as? ServerException)?.toast
