/*
 * Keeps one OkHttp web socket open while an account is logged in, driven by the account LiveData
 * this object observes. onChanged connects at once when an activity is on top, otherwise it waits
 * for the next resumed activity; a null account disconnects. Socket events come back through a
 * SocketListenerWrapper into this object's WebSocketListener overrides, which update isConnecting
 * and isConnectSuccess, notify the state listener and pass text frames to the message listener.
 * After a close or failure, a reconnect is posted on the main handler while an account is still
 * present.
 */
package com.lorrelix.social.xjfad.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.lorrelix.social.base.ext.isEnvQazlive
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.adapter.SocketListenerWrapper
import com.lorrelix.social.xjfad.api.AccountInfo
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.log.AppLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

@Keep
object WebSocketManager : WebSocketListener(), Observer<AccountInfo> {
    private const val TAG = "WebSocket"
    private val client: OkHttpClient by lazy { OkHttpClientProviders.getClient(NetClientType.WEBSOCKET_SOCIAL) }
    private var mWebSocket: WebSocket? = null
    private var isConnectSuccess = false
    private var isConnecting = false // guards against starting a second connection while one is pending
    private var mReceiveMessageListener: ReceiveMessageListener? = null
    private var mWrapperListener: SocketListenerWrapper? = null
    private val mHandler = Handler(Looper.getMainLooper())
    private var mSocketStateListener: SocketStateListener? = null
    private var mCallback: Application.ActivityLifecycleCallbacks? = null

    /**
     * Needs both a socket and a finished onOpen; a socket still in its handshake counts as
     * connecting, not connected.
     */
    private val isConnected get() = mWebSocket != null && isConnectSuccess


    /**
     * Delay in milliseconds between a close or failure and the next connect attempt.
     */
    private const val RECONNECT_INTERVAL = 400L

    fun setSocketStateListener(listener: SocketStateListener?) {
        this.mSocketStateListener = listener
    }

    fun setReceiveMessageListener(listener: ReceiveMessageListener?) {
        this.mReceiveMessageListener = listener
    }

    /**
     * LiveData requires observeForever on the main thread, so registration is posted to the main
     * looper; onChanged first runs after that post, with the account value current at that time.
     */
    init {
        mHandler.post {
            AccountManager.get().accountLiveData.observeForever(this@WebSocketManager)
        }
    }

    override fun onChanged(account: AccountInfo?) {
        if (account == null) {
            AppLog.d(TAG, "account changed: disconnect")
            disconnect()
        } else {
            // Repeated non-null account values while a socket is open or pending change nothing,
            // so no second socket or second lifecycle callback is created.
            if (!isConnected && !isConnecting) {
                AppLog.d(TAG, "account changed: connect")
                if (GlobalApp.sTopActivity == null) {
                    // not in foreground: wait for an activity before connecting
                    if (mCallback == null) {
                        mCallback = object : Application.ActivityLifecycleCallbacks {
                            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                            override fun onActivityStarted(activity: Activity) {}

                            // Unregisters itself before connecting, so only the first resumed
                            // activity starts a connection.
                            override fun onActivityResumed(activity: Activity) {
                                GlobalApp.getSApp().unregisterActivityLifecycleCallbacks(this)
                                mCallback = null
                                connect()
                            }

                            override fun onActivityPaused(activity: Activity) {}

                            override fun onActivityStopped(activity: Activity) {}

                            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                            override fun onActivityDestroyed(activity: Activity) {}
                        }.apply {
                            GlobalApp.getSApp().registerActivityLifecycleCallbacks(this)
                        }
                    }
                } else {
                    connect()
                }
            }
        }
    }

    /**
     * Connects the web socket.
     */
    internal fun connect() {
        // When isEnvQazlive() is true, this returns before any flag is set, so the state stays
        // disconnected.
        if (isEnvQazlive()) {
            AppLog.d(TAG, "connect: isEnvQazlive, don't connect.")
            return
        }
        if (!isConnected && !isConnecting) {
            AppLog.d(TAG, "start establish web socket")
            isConnecting = true
            // The previous wrapper is detached before a new one is made, so each socket reports
            // through its own wrapper and an old socket cannot reach this object.
            mWrapperListener?.setListener(null)
            mWrapperListener = SocketListenerWrapper(this)
            val request = Request.Builder().url(Constants.WEB_SOCKET_URL).build()
            // newWebSocket returns at once and the handshake runs asynchronously; isConnecting
            // stays true until onOpen or onFailure.
            mWebSocket = client.newWebSocket(request, mWrapperListener!!)
        }
    }

    /**
     * Closes the web socket.
     */
    private fun disconnect() {
        // A pending wait for a resumed activity is dropped too, so a logout before the app reaches
        // the foreground does not connect later.
        mCallback?.let { GlobalApp.getSApp().unregisterActivityLifecycleCallbacks(it) }
        mCallback = null
        if (isConnected || isConnecting) {
            AppLog.d(TAG, "to disconnect")
            // close sends a normal close frame with code 1000 on an open socket; cancel drops a
            // socket whose handshake has not finished.
            if (isConnected) mWebSocket?.close(1000, "normal lottery_result_close webSocket") else mWebSocket?.cancel()
            // The closed socket's late onClosed or onFailure no longer reaches this manager, so it
            // can't touch a connection started by a new login.
            mWrapperListener?.setListener(null)
            mWebSocket = null
            isConnectSuccess = false
            isConnecting = false
        }
        // Removes any reconnect still queued by onWebSocketDisconnected.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sends a web socket message.
     *
     * @param msg the message
     * @return true if the socket is connected and the message was queued,
     *          false if the socket is not connected or the message is empty.
     */
    fun sendMessage(msg: String): Boolean {
        // An empty message returns false even when the socket is connected.
        if (isConnected && !TextUtils.isEmpty(msg)) {
            AppLog.d(TAG, "send msg succeed:$msg")
            mWebSocket?.send(msg)
            return true
        } else {
            AppLog.d(TAG, "send msg failed:$msg")
            return false
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        AppLog.d(TAG, "opened web socket:${response.code}")
        onWebSocketConnected()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        AppLog.d(TAG, "web socket message:${text}")
        onReceivedMessage(text)
    }

    /**
     * Binary frames are only logged and never reach the message listener.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        AppLog.d(TAG, "web socket message:${bytes}")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        AppLog.d(TAG, "web socket closing:${code},${reason}")
        // The server's close is answered, so that onClosed follows.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        AppLog.d(TAG, "web socket closed:${code},${reason}")
        // Any close clears the connection state; a reconnect follows only while logged in.
        onWebSocketDisconnected()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        AppLog.d(TAG, "web socket closed:${response}", t)
        onWebSocketDisconnected()
    }

    private fun onReceivedMessage(msg: String) {
        // Text that arrives after the state has been cleared, or empty text, is not forwarded.
        if (!TextUtils.isEmpty(msg) && isConnected) {
            mReceiveMessageListener?.onReceivedMessage(msg)
        }
    }

    private fun onWebSocketConnected() {
        isConnectSuccess = true
        isConnecting = false
        // A reconnect still queued from an earlier failure is no longer needed once the socket is
        // open.
        mHandler.removeCallbacksAndMessages(null)
        mSocketStateListener?.onStateChanged(isConnectSuccess)
    }

    private fun onWebSocketDisconnected() {
        isConnectSuccess = false
        isConnecting = false
        mSocketStateListener?.onStateChanged(isConnectSuccess)
        // reconnect while logged in
        if (AccountManager.get().accountLiveData.value != null) {
            // For example, a failure at time t leads to connect at t+400 ms, and if that also
            // fails, another attempt at t+800 ms, repeating while logged in; connect's own guard
            // makes a redundant post do nothing.
            mHandler.postDelayed({
                connect()
            }, RECONNECT_INTERVAL)
        }
    }

    @Keep
    interface ReceiveMessageListener {
        fun onReceivedMessage(msg: String?)
    }

    @Keep
    interface SocketStateListener {
        fun onStateChanged(isConnected: Boolean)
    }

    @Keep
    fun get() = this
}
