package com.dorbetia.weibo.stat

import com.lorrelix.social.xjfad.manager.SensorsManager
import org.json.JSONObject

/** Weibo analytics events. */
object WeiboSaUtil {
    @JvmStatic
    fun reportClickFollow(source: WeiboReportSource, postId: Long, accountId: String) {
        SensorsManager.reportEvent(
            "weibo_click_follow",
            JSONObject().put("source", source.name).put("post_id", postId).put("account_id", accountId)
        )
    }
}
