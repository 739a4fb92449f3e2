package com.dorbetia.live.base.utils.socket

import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.http.DomainHelper
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's live socket: one connection, for the room the user is in (room 0 is the home socket),
 * whose events go to every listener added.
 */
object SocketManager {
    private const val TAG = "SocketManager"
    const val PATH = "ws/live/"

    @JvmStatic
    var mWebSocket: WebSocket? = null
        private set

    @JvmStatic
    val listeners = CopyOnWriteArrayList<WebSocketListener>()

    /** The room whose messages the socket carries. */
    var roomId = 0
        private set

    /** The socket's heartbeats, logged (the debug tools read it by this name). */
    private val qualityLogger = SocketQualityLogger()

    private val dispatcher = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            listeners.forEach { it.onOpen(webSocket, response) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            qualityLogger.onMessage(text)
            listeners.forEach { it.onMessage(webSocket, text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // The server's close is answered, so that onClosed follows and clears the socket.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (mWebSocket === webSocket) mWebSocket = null
            listeners.forEach { it.onClosed(webSocket, code, reason) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            L.warn(TAG, "socket failed: ${t.message}")
            if (mWebSocket === webSocket) mWebSocket = null
            listeners.forEach { it.onFailure(webSocket, t, response) }
        }
    }

    fun addListener(listener: WebSocketListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: WebSocketListener) {
        listeners.remove(listener)
    }

    /** Connects the socket for [roomId] (0: home). */
    fun connect(roomId: Int) {
        if (this.roomId == roomId && mWebSocket != null) return
        cancel("room $roomId")
        this.roomId = roomId
        getWebSocketUrl()
    }

    /** Opens the socket at the server's socket URL for the current room. */
    fun getWebSocketUrl() {
        val host = DomainHelper.getServerHost().replaceFirst("http", "ws").trimEnd('/')
        val url = "$host/$PATH?room_id=$roomId"
        L.info(TAG, "connect $url")
        mWebSocket = OkHttpClientProviders.getClient(NetClientType.API)
            .newWebSocket(Request.Builder().url(url).build(), dispatcher)
    }

    fun retryConnect() {
        cancel("retry")
        getWebSocketUrl()
    }

    fun cancel(reason: String) {
        mWebSocket?.close(1000, reason)
        mWebSocket = null
    }
}
