/*
 * Holds the live co-hosting call flow between audience members and the streamer. Each public
 * method fires one LiveCallApi request through a Retrofit proxy. On success, it posts the
 * response, or a value derived from it, to a lazily created LiveData that the UI observes. Most
 * requests rely on the RxObserver base for errors. The exception is the audience apply request,
 * which maps specific server codes to toasts, an unverified-user signal, or audit handling.
 * acceptAudienceCall chains into getCallingAudience, so the caller list refreshes after each
 * accept or cancel.
 */
package com.dorbetia.live.viewmodel

import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.R
import com.dorbetia.live.api.LiveCallApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.audit.AuditPunishLiveCallType
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.bean.call.S2aAudienceAcceptItem
import com.dorbetia.live.bean.call.S2aAudienceResumeEntity
import com.blankj.utilcode.util.ThreadUtils

class AudienceCallViewModel : RxViewModel() {

    /**
     * A single API proxy is created per view model and shared by every request below.
     */
    private val callApi: LiveCallApi = ZvodRetrofit().proxy(LiveCallApi::class.java)
    /**
     * Receives caller lists from both branches of getCallingAudience, so observers get the same
     * type whether the viewer is anchor or audience.
     */
    val callingAudienceLiveData by lazy { ZpLiveData<List<CallTargetItem>>() }
    val audienceAcceptLiveData by lazy { ZpLiveData<S2aAudienceAcceptItem>() }
    val kickAudienceLiveData by lazy { ZpLiveData<String>() }
    val audienceResumeData by lazy { ZpLiveData<S2aAudienceResumeEntity>() }

    /**
     * 获取正在申请直播的的用户或主播
     */
    fun getCallingAudience(isAnchor: Boolean, roomId: Int) {
        // The anchor asks for users waiting to call it. Audience members ask for applicants in the
        // given room. Both branches post to callingAudienceLiveData.
        if (isAnchor) {
            callApi.s2aCallable(100, 0, true).subscribe(object : RxObserver<List<CallTargetItem>>() {
                override fun onNext(t: List<CallTargetItem>) {
                    callingAudienceLiveData.postValue(t)
                }
            })
        } else {
            callApi.s2aApplying(100, 0, roomId).subscribe(object : RxObserver<List<CallTargetItem>>() {
                override fun onNext(t: List<CallTargetItem>) {
                    callingAudienceLiveData.postValue(t)
                }
            })
        }
    }

    val audienceCallStreamerLiveData by lazy { ZpLiveData<Any>() }
    val audienceCallStreamerNoAuthLiveData by lazy { ZpLiveData<Any>() }

    /**
     * 用户申请主播连麦
     */
    fun audienceCallStreamer(roomId: Int, permissions: Int) {
        // Passes false as the cancel flag. audienceCancelCallStreamer sends the same request with
        // true.
        callApi.s2aAudienceApply(roomId, false, permissions)
            .subscribe(object : RxObserver<Any>() {
                override fun onNext(t: Any) {
                    audienceCallStreamerLiveData.postValue(t)
                }

                override fun onError(e: Throwable) {
                    // The base handling runs first. The code-specific reactions below are added on
                    // top of it.
                    super.onError(e)
                    // Only server errors carry a code. Any other Throwable gets just the base
                    // handling.
                    if (e is ServerException) {
                        when (e.code) {
                            6019 -> {
                                toast(R.string.live_call_toast_6019)
                            }
                            6028 -> {
                                toast(R.string.live_call_toast_6028)
                            }
                            6030 -> {
                                toast(R.string.live_call_toast_6030)
                            }
                            // An unverified user gets no toast. Instead, 1 is posted so the UI can
                            // react through audienceCallStreamerNoAuthLiveData.
                            6023 -> {
                                //未认证
                                audienceCallStreamerNoAuthLiveData.postValue(1)
                            }
                            else -> {
                                // The server message is toasted only when AuditPunishUtil does not
                                // treat the error as an audit case. The audit routine runs either
                                // way.
                                if (!AuditPunishUtil.isAudit(e)) {
                                    Toasty.showShort(e.msg)
                                }
                                liveCallAudit(e, AuditPunishLiveCallType.USER_APPLY_STREAMER)
                            }
                        }
                    }
                }
            })
    }

    fun audienceCancelCallStreamer(roomId: Int, permissions: Int) {
        callApi.s2aAudienceApply(roomId, true, permissions)
            .subscribe(object : RxObserver<Any>() {
                override fun onNext(t: Any) {
                    audienceCancelCallStreamerLiveData.postValue(t)
                }
            })
    }

    val audienceCancelCallStreamerLiveData by lazy { ZpLiveData<Any>() }

    /**
     * The same endpoint covers accepting and cancelling, chosen by isCancel, and its result is
     * posted for the UI.
     */
    fun audienceAcceptCall(roomId: Int, isCancel: Boolean, permissions: Int) {
        callApi.s2aAudienceAccept(roomId, isCancel, permissions)
            .subscribe(object : RxObserver<S2aAudienceAcceptItem>() {
                override fun onNext(t: S2aAudienceAcceptItem) {
                    audienceAcceptLiveData.postValue(t)
                }
            })
    }

    /**
     * The response is ignored. Failures reach only the RxObserver base.
     */
    fun audienceQuitCall(roomId: Int) {
        callApi.s2aAudienceQuit(roomId).subscribe(object : RxObserver<Any>() {
            override fun onNext(t: Any) {
            }
        })
    }

    fun ahdienceReady(permission: Int) {
        callApi.s2aAudienceReady(permission).subscribe(object : RxObserver<Any>() {
            override fun onNext(t: Any) {
            }
        })
    }

    /**
     * On success, the list is refetched as the anchor, so callingAudienceLiveData reflects the
     * accept or cancel. The roomId is not used on that path.
     */
    fun acceptAudienceCall(accountId: String, isCancel: Boolean, roomId: Int) {
        callApi.acceptAudienceCall(accountId, isCancel).subscribe(
            object : RxObserver<Any>() {
                override fun onNext(t: Any) {
                    getCallingAudience(true, roomId)
                }
            }
        )
    }

    fun liveCallAudit(e: ServerException, type: AuditPunishLiveCallType) {
        // The audit handling runs on the UI thread whichever thread reports the error.
        ThreadUtils.runOnUiThread {
            AuditPunishUtil.liveCall(e.code, e.toastOrMessage, type)
        }
    }

    /**
     * 踢用户下麦
     */
    fun kickAudience(audienceId: String) {
        callApi.s2aStreamerLick(audienceId)
            .subscribe(object : RxObserver<Any>() {
                override fun onNext(t: Any) {
                    // Posts the kicked audience id rather than the response, so observers learn
                    // which user was removed.
                    kickAudienceLiveData.postValue(audienceId)
                }
            })
    }

    fun audienceResume(roomId: Int) {
        callApi.s2aAudienceResume(roomId)
            .subscribe(object :
                RxObserver<S2aAudienceResumeEntity>(audienceResumeData.errorLiveData) {
                override fun onNext(t: S2aAudienceResumeEntity) {
                    audienceResumeData.postValue(t)
                }
            })
    }

}
