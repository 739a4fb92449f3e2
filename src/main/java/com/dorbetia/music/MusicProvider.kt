/*
 * At startup, opens the download database on the IO scope and touches MusicDataRefresher so that
 * its observer is registered.
 */
package com.dorbetia.music

import android.util.Log
import com.dorbetia.base.coroutine.AppScope
import com.dorbetia.live.base.provider.SimpleProvider
import com.dorbetia.music.download.db.DownloadDataBase
import kotlinx.coroutines.launch

class MusicProvider : SimpleProvider() {
    override fun onCreate(): Boolean {
        Log.d(TAG, "onCreate: ")
        // 在IO线程预先初始化下载数据库
        AppScope.ioScope.launch { DownloadDataBase.db }
        MusicDataRefresher.onCreate()
        return super.onCreate()
    }
}
