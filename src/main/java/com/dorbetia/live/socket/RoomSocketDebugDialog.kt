/*
 * Builds a debug dialog with one item. Choosing it starts a background thread that, every 200 ms,
 * makes a Comment from two random numbers in 0..999 and wraps it in a WebSocketResult with code
 * 10002. It serializes that result to JSON and hands the text straight to the first
 * RoomSocketListener registered on SocketManager, as if a socket frame had arrived. Nothing goes
 * out over the network. Delivery happens only while that listener's fragment is a joined
 * LiveDetailPullFragment and SocketManager holds a WebSocket.
 */
package com.dorbetia.live.socket

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.live.bean.socket.Comment
import com.dorbetia.live.fragment.LiveDetailPullFragment
import com.dorbetia.socket.WebSocketResult
import io.reactivex.Observable
import kotlin.concurrent.thread
import kotlin.random.Random
import okhttp3.WebSocket

object RoomSocketDebugDialog {
    class Builder(val context: Context) {
        val builder = MaterialDialog.Builder(context)
            .items(
                "不断发送 10002/评论"
            )
            .itemsCallback { _, _, _, sequence ->
                when (sequence) {
                    "不断发送 10002/评论" -> {
                        // Each pass looks up the listener again, so comments start once a room is
                        // joined and pause while none is. The loop's only exit is reaching
                        // Int.MAX_VALUE.
                        thread {
                            for (i in 0 until Int.MAX_VALUE) {
                                val fragment = roomSockListener?.fragment
                                // Feed a random comment into the room listener as if it came from the socket
                                if (fragment is LiveDetailPullFragment && fragment.joined) {
                                    val comment = Comment(
                                        Random.nextInt(0, 1000).toString(),
                                        Random.nextInt(0, 1000).toString(),
                                    )
                                    sendMessage(WebSocketResult(10002,
                                        comment))
                                }
                                // The sleep runs on every pass, joined or not, so polling stays at
                                // five checks per second.
                                Thread.sleep(200)
                            }
                        }
                    }
                }
            }

        private val webSocket: WebSocket?
            get() {
                return SocketManager.mWebSocket
            }

        private val roomSockListener: RoomSocketListener?
            get() {
                // This is read again on each access, so a listener registered after the dialog
                // opened is still found. It is null when none is registered.
                return SocketManager.listeners.filterIsInstance<RoomSocketListener>().firstOrNull()
            }

        fun show(): MaterialDialog {
            return builder.show()
        }

        private fun sendMessage(ret: WebSocketResult) {
            if ((ret as Any) is Observable<*>) {
                throw RuntimeException("io.reactivex.Observable can not to json")
            }
            // The result becomes JSON text because the listener's onMessage takes the frame body
            // as a String.
            val json = disableHtmlGson.toJson(ret)
            sendMessage(json)
        }

        private fun sendMessage(msg: String?) {
            // A null message is dropped, and so is any message sent while there is no socket or no
            // room listener.
            msg ?: return
            webSocket?.let {
                roomSockListener?.onMessage(it, msg)
            }
        }
    }

}
