/*
 * Runs the SysApi calls through a lazily created proxy. Each call is observed by an RxObserver, so
 * it is disposed with the model and shown on its UiDelegate. Results are posted from the
 * observer's thread with postValue, and errors go to each call's own error live data.
 */
package com.dorbetia.live.base.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.BadamDocsvrApiResult
import com.dorbetia.live.base.bean.TsResult
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.bean.upload.UploadTokens

/** The server's system data: its time, and the document server's documents. */
open class SysViewModel : RxViewModel() {
    private val api by lazy { ZvodRetrofit().proxy(SysApi::class.java) }

    val tsResultLiveData = MutableLiveData<TsResult>()
    val tsErrorLiveData = MutableLiveData<Throwable>()

    /** The document at [url], with loading and error states. */
    val anyApiLiveData = BaseLiveData<BadamDocsvrApiResult>()

    fun getAnyApi(url: String) {
        anyApiLiveData.loadingLiveData.value = true
        // Loading was set to true synchronously above. It is cleared on error or completion, after
        // the base class has hidden the delegate's spinner.
        api.docsvr(url).subscribe(object : RxObserver<BadamDocsvrApiResult>(anyApiLiveData.errorLiveData) {
            override fun onNext(t: BadamDocsvrApiResult) {
                anyApiLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                anyApiLiveData.loadingLiveData.postValue(false)
            }

            override fun onComplete() {
                super.onComplete()
                anyApiLiveData.loadingLiveData.postValue(false)
            }
        })
    }

    /** Each file's upload token, in the files' order. */
    val uploadTokenLiveData = BaseLiveData<List<UploadTokens>>()

    fun getUploadToken(purpose: String, files: List<UploadFile>) {
        api.uploadToken(purpose, files.joinToString(",") { it.name })
            .subscribe(object : RxObserver<List<com.dorbetia.live.base.bean.upload.UploadTokenItem>>(uploadTokenLiveData.errorLiveData) {
                override fun onNext(t: List<com.dorbetia.live.base.bean.upload.UploadTokenItem>) {
                    // Pairs files with tokens by position: the n-th token belongs to the n-th name
                    // sent. zip stops at the shorter list, so a short answer drops the trailing
                    // files. The url slot is left empty here; QiniuViewModel fills it from the
                    // upload's answer.
                    uploadTokenLiveData.postValue(files.zip(t) { f, item -> UploadTokens(f.file, item.key, "", item.token, f.name) })
                }
            })
    }

    fun ts() {
        api.ts().subscribe(object : RxObserver<TsResult>(tsErrorLiveData) {
            override fun onNext(t: TsResult) {
                tsResultLiveData.postValue(t)
            }
        })
    }
}
