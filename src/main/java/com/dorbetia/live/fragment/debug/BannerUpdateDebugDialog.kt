/*
 * A debug dialog offers two choices, each building a fake 10110 WebSocketResult: either one feed
 * ad with a random title, or an empty ad list. The result is serialized with disableHtmlGson and
 * handed as JSON to the first HomeSocketListener registered with SocketManager. The listener
 * receives it as if the socket had delivered it.
 */
package com.dorbetia.live.fragment.debug

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.banner.FeedAd
import com.dorbetia.live.bean.banner.GlobalBroadcastBannerUpdate
import com.dorbetia.live.socket.HomeSocketListener
import com.dorbetia.socket.WebSocketResult
import kotlin.random.Random

/**
 * Debug: fakes the server's banner broadcast (10110) to the home socket's listener: a feed ad's
 * content changes, or an empty update.
 */
object BannerUpdateDebugDialog {
    class Builder(val context: Context) {
        val builder: MaterialDialog.Builder = MaterialDialog.Builder(context)
            .items("10110 修改信息流广告", "10110 空广告")
            .itemsCallback { _, _, which, _ ->
                val feeds = if (which == 0) {
                    // The random number gives each change a new title, so a repeated update can be
                    // seen.
                    listOf(FeedAd(1, "Ad ${Random.nextInt(1000)}", "https://assets.example/feed_ad_1.png", "https://example.com/ad/1"))
                } else emptyList()
                send(WebSocketResult(10110, GlobalBroadcastBannerUpdate(feeds)))
            }

        private fun send(ret: WebSocketResult) {
            // With no open socket nothing is sent, since onMessage takes the socket as its first
            // argument.
            val socket = SocketManager.mWebSocket ?: return
            SocketManager.listeners.filterIsInstance<HomeSocketListener>().firstOrNull()
                ?.onMessage(socket, disableHtmlGson.toJson(ret))
        }

        fun show(): MaterialDialog = builder.show()
    }
}
