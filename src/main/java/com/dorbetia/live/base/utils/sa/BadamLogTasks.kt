package com.dorbetia.live.base.utils.sa

import com.blankj.utilcode.util.Utils
import com.dorbetia.live.base.bean.sa.BadamLog
import com.dorbetia.live.base.dao.BadamLogDAO
import com.dorbetia.live.base.sa.BadamLogPage
import com.dorbetia.live.base.sa.SaData

/** Most events sent in one report. */
internal const val POST_LIMIT = 50

internal fun createDao(): BadamLogDAO = BadamLogDAO(Utils.getApp())

/** Queues [log]. */
internal fun createTrack(log: BadamLog, page: BadamLogPage, data: SaData): () -> Unit = {
    val id = BadamLogUtils.dao.insert(log)
    BadamLogUtils.debug { "track ${page.name} #$id: $data" }
}

/** Sends the oldest queued events, if any; the view model's answer clears the sent ones. */
internal fun createPostEvent(): () -> Unit = {
    val logs = BadamLogUtils.dao.query(POST_LIMIT)
    if (logs.isNotEmpty()) {
        BadamLogUtils.uploading = true
        BadamLogUtils.viewModel.post(logs)
    }
}
