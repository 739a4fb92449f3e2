/*
 * Records analytics events into a local store and triggers uploads on a timer, with store work run
 * in order on one background thread. track builds a BadamLog from the page name, the current time
 * and the data's JSON, then runs the task from createTrack on the executor. startReport schedules
 * postEvent on the main thread, skipping ticks while the uploading flag is set. When the view
 * model's logs live data emits, the emitted ids are deleted from the DAO and the flag is cleared;
 * an error emission also clears it.
 */
package com.dorbetia.live.base.utils.sa

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.bean.sa.BadamLog
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.dao.BadamLogDAO
import com.dorbetia.live.base.event.HomeLifecycleEvent
import com.dorbetia.live.base.sa.BadamLogPage
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.registerEventBus
import com.dorbetia.live.base.viewmodel.BadamLogViewModel
import com.blankj.utilcode.util.ThreadUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object BadamLogUtils {

    const val TAG = "BadamLogUtils"

    /**
     * Registration happens on first access to the object.
     */
    init {
        registerEventBus()
    }

    /**
     * The config is read each time; values below 10 become 10, e.g. 3 → 10 seconds.
     */
    private val POST_INTERVAL_SECONDS: Int
        get() = SysProperties.badamLogConfig.get().postIntervalSeconds.coerceAtLeast(10)// 10s～

    private var reportDisposable: Disposable? = null
    /**
     * One worker thread, so inserts, posts and deletes run in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    internal val dao: BadamLogDAO by lazy {
        createDao()
    }

    /**
     * observeForever must be called on the main thread, so observation is posted there when the
     * view model is first created.
     */
    internal val viewModel: BadamLogViewModel by lazy {
        BadamLogViewModel().apply {
            ThreadUtils.runOnUiThread {
                observe()
            }
        }
    }

    internal var uploading = false

    internal fun observe() {
        viewModel.logsLiveData.observeForever { logs ->
            // 清除数据
            val ids = logs.map { it.id }
            if (ids.isNotEmpty()) {
                execute {
                    dao.deleteByIds(*ids.toTypedArray())
                }
            }
            // The flag clears right away, before the queued delete has run.
            uploading = false
        }

        viewModel.logsLiveData.errorLiveData.observeForever {
            uploading = false
        }
    }

    fun startReport() {
        // Disposing the old timer first keeps repeated calls from stacking timers.
        reportDisposable?.dispose()
        // The first tick comes after 5 seconds, then one every interval, e.g. interval 30 gives
        // ticks at 5, 35 and 65 seconds.
        reportDisposable = Observable.interval(5, POST_INTERVAL_SECONDS.toLong(), TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (uploading) {
                    debug {
                        "uploading=$uploading"
                    }
                } else {
                    postEvent()
                }
            }
    }

    /**
     * 触发事件
     */
    fun track(page: BadamLogPage, data: SaData = SaData()) {
        val log = BadamLog(
            name = page.name,
            createdTime = System.currentTimeMillis(),
            properties = data.json().toString()
        )
        execute(createTrack(log, page, data))
    }

    /**
     * 触发上报
     */
    internal fun postEvent() {
        execute(createPostEvent())
    }

    /**
     * Any Throwable is caught and logged, so one failing task does not stop the tasks queued after
     * it.
     */
    private fun execute(block: () -> Unit) {
        executor.execute {
            try {
                block()
            } catch (e: Throwable) {
                error { "execute error : ${e.message}" }
                e.printStackTrace()
            }
        }
    }

    /**
     * Prints only when both DevConstants.DEBUG and isMaiJingxing are true; otherwise the lambda is
     * never evaluated.
     */
    internal fun debug(msg: () -> Any?) {
        if (DevConstants.DEBUG && DevConstants.isMaiJingxing) {
            LogManager.d(TAG, msg)
        }
    }

    private fun error(msg: () -> Any?) {
        if (DevConstants.DEBUG && DevConstants.isMaiJingxing) {
            LogManager.e(TAG, msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeLifecycleEvent(event: HomeLifecycleEvent) {
    }
}
