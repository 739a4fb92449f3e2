/*
 * Uploads each log file through UploadStrategy when a RequireLogUploadEvent arrives. This happens
 * only after start has registered this object on EventBus.
 */
package com.dorbetia.live.base.log.upload

import com.dorbetia.library.log.L
import com.dorbetia.library.zplog.ZPLog
import com.dorbetia.live.base.event.RequireLogUploadEvent
import com.dorbetia.live.base.utils.registerEventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Sends the app's log files with [UploadStrategy] when the server asks for them.
 */
object LogUploader {
    private const val TAG = "LogUploader"

    fun start() {
        registerEventBus()
    }

    /**
     * ASYNC runs the handler on a background thread, so flushing and uploading don't block the
     * thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onRequireLogUpload(event: RequireLogUploadEvent) {
        // Flushes first, so buffered log lines reach the files before they are listed and sent.
        ZPLog.flush()
        val strategy = UploadStrategy()
        ZPLog.logFiles().forEach {
            L.i(TAG, "upload ${it.name}: ${strategy.upload(it)}")
        }
    }
}
