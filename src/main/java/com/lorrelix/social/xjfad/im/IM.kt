/*
 * Runs the social module's IM client as one shared instance. login posts the user and type to the
 * server and then opens a websocket; pushes on it go through fromJson and are emitted on the
 * message flow, while sending, history, read marks and deletions go over HTTP through ImApi. Login
 * and connection state sit in the shared imStatusLiveData, and the socket field decides which
 * websocket's callbacks still count, so callbacks from a replaced or closed socket are ignored.
 * The companion's create methods only build messages, which reach the flow through sendMessage or
 * saveMessage.
 */
package com.lorrelix.social.xjfad.im

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.network.client.RxHttpClient
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.base.utils.http.ServerException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMImageMessage
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.IMTextMessage
import com.lorrelix.social.im.IMVoiceMessage
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.im.MessageListener
import com.lorrelix.social.im.MsgType
import com.lorrelix.social.im.SendStatus
import com.lorrelix.social.live.ImCanChatInfo
import com.lorrelix.social.live.LinkTextMsg
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.base.GlobalApp
import com.lorrelix.social.xjfad.manager.AccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.io.File

/**
 * The app's IM client: logs in to the IM server as one user type, keeps a websocket open on which
 * the server pushes the messages sent to this user, sends messages and reads history over HTTP.
 * Every message sent, received or changed is emitted on [messages] (the chat pages' message flow).
 */
class IM private constructor() {
    /**
     * tryEmit never suspends: with no collector a message is lost because nothing is replayed, and
     * with collectors it is dropped once 256 values wait for the slowest one.
     */
    val messages = MutableSharedFlow<IMMessage>(extraBufferCapacity = 256)
    /**
     * Forwards to the companion's LiveData, so static callers and holders of the instance watch
     * the same object.
     */
    val imStatusLiveData get() = Companion.imStatusLiveData

    /** The last message whose send state changed. */
    val sendStatusLiveData = MutableLiveData<IMMessage?>()

    /**
     * SupervisorJob keeps one failed call from cancelling the others; the Main dispatcher lets
     * coroutines set LiveData values directly, while Retrofit's suspend calls do their network
     * work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * OkHttp calls the websocket listener on its own threads; callbacks hop to this handler before
     * touching socket or LiveData.
     */
    private val main = Handler(Looper.getMainLooper())
    private val api by lazy { RxHttpClient.getRetrofit(Constants.IM_HOST).create(ImApi::class.java) }
    /**
     * The websocket in use; callbacks compare their socket with this one to tell a current socket
     * from a stale one.
     */
    private var socket: WebSocket? = null
    /**
     * loginType and loginUid are set only after the server accepts a login and cleared by logout;
     * reconnects check loginUid.
     */
    private var loginType: UserType? = null
    private var loginUid: String? = null

    /**
     * Read on every use, so a change of account shows at the next call.
     */
    private val myUid get() = AccountManager.get().uid

    /**
     * An empty uid means logout. Otherwise the call is skipped when the same type and uid are
     * already LOGIN, whatever the connection state, unless force is set; a second loginIM(type,
     * false) while CONNECTING does nothing. A failed server call reports FAILED and leaves
     * loginType and loginUid unchanged.
     */
    private fun login(type: UserType, force: Boolean) {
        val uid = myUid
        if (uid.isEmpty()) {
            logout()
            return
        }
        if (!force && type == loginType && uid == loginUid && imStatusLiveData.value?.first == LoginStatus.LOGIN) return
        scope.launch {
            try {
                api.login(mapOf("uid" to uid, "type" to type.name))
                loginType = type
                loginUid = uid
                // CONNECTING is set before the socket exists; onOpen of that socket turns it into
                // CONNECTED.
                imStatusLiveData.value = LoginStatus.LOGIN to ConnectionStatus.CONNECTING
                connect(uid)
            } catch (e: Exception) {
                imStatusLiveData.value = LoginStatus.FAILED to ConnectionStatus.DISCONNECTED
            }
        }
    }

    private fun logout() {
        socket?.close(1000, null)
        socket = null
        loginUid = null
        loginType = null
        imStatusLiveData.value = LoginStatus.LOGOUT to ConnectionStatus.DISCONNECTED
    }

    /**
     * Closes any earlier socket first so one stays open. The captured uid is compared with
     * loginUid before each reconnect, so a logout or a login as another user ends the retry loop.
     */
    private fun connect(uid: String) {
        socket?.close(1000, null)
        val request = Request.Builder().url("${Constants.IM_HOST}im/ws/$uid/").build()
        socket = OkHttpClientProviders.getClient(NetClientType.WEBSOCKET_SOCIAL).newWebSocket(request, object : WebSocketListener() {
            // main.post returns a Boolean; `.let { }` turns it into the Unit that this
            // expression-bodied override must return.
            override fun onOpen(webSocket: WebSocket, response: Response) = main.post {
                if (webSocket == socket) imStatusLiveData.value = LoginStatus.LOGIN to ConnectionStatus.CONNECTED
            }.let { }

            // Parsing runs on OkHttp's thread; only the emit is posted, so pushes reach the flow
            // in arrival order.
            override fun onMessage(webSocket: WebSocket, text: String) {
                val msg = fromJson(JsonParser.parseString(text).asJsonObject, uid)
                main.post { messages.tryEmit(msg) }
            }

            // The closing handshake is answered with a normal close (1000) for any socket; only
            // the current socket changes the state and schedules a reconnect after RECONNECT_MS.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = main.post {
                webSocket.close(1000, null)
                if (webSocket != socket) return@post
                imStatusLiveData.value = LoginStatus.LOGIN to ConnectionStatus.DISCONNECTED
                // The server closed the socket: try again while this user stays logged in.
                main.postDelayed({ if (webSocket == socket && loginUid == uid) connect(uid) }, RECONNECT_MS)
            }.let { }

            // A stale socket's failure is ignored; the current one drops to DISCONNECTED and is
            // retried after RECONNECT_MS as in onClosing.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = main.post {
                if (webSocket != socket) return@post
                imStatusLiveData.value = LoginStatus.LOGIN to ConnectionStatus.DISCONNECTED
                // The server went away: try again while this user stays logged in.
                main.postDelayed({ if (webSocket == socket && loginUid == uid) connect(uid) }, RECONNECT_MS)
            }.let { }
        })
    }

    /**
     * The same object is emitted twice: at once as SENDING(0) with its error type reset, then
     * after the server answers, so collectors see its fields changed in place. On success the
     * reply's time, when present, replaces the local one; a ServerException stores its code and
     * its text under error_content, which IMUtil.getErrorContent reads; any other error only marks
     * FAILED.
     */
    private fun send(msg: IMMessage) {
        msg.setSendStatus(SendStatus.SENDING(0))
        msg.setErrorType(0)
        messages.tryEmit(msg)
        scope.launch {
            try {
                val r = api.send(toJson(msg))
                r.get("time")?.let { msg.setMsgTime(it.asLong) }
                msg.setSendStatus(SendStatus.SUCCESS)
            } catch (e: ServerException) {
                msg.setErrorType(e.code)
                msg.attrs["error_content"] = e.toastOrMessage
                msg.setSendStatus(SendStatus.FAILED)
            } catch (e: Exception) {
                msg.setSendStatus(SendStatus.FAILED)
            }
            sendStatusLiveData.value = msg
            messages.tryEmit(msg)
        }
    }

    /** Up to [count] messages of the chat with [uid] older than [lastId] (the newest when null), oldest first. */
    fun loadHistoryMsg(uid: String, lastId: String?, count: Int, listener: MessageListener) {
        // The uid is read before the coroutine starts, so the request belongs to the account
        // current at the call. A failed request or an unparsable item gives an empty list; the
        // listener runs on the main thread.
        val me = myUid
        scope.launch {
            val list = try {
                api.history(me, uid, lastId, count).map { fromJson(it, me) }
            } catch (e: Exception) {
                emptyList()
            }
            listener.onMessage(list)
        }
    }

    fun markMessageAsRead(msg: IMMessage) {
        // The local read flag is set before the request, so calling this again for the same
        // message sends no second request.
        if (msg.direct() != Direct.RECEIVE || msg.getBoolAttr("read", false)) return
        msg.attrs["read"] = true
        update("read_msg", msg.peer, msg.msgId())
    }

    fun deleteSafeMessage(msg: IMMessage) {
        // Messages not sent in safe mode are left untouched.
        if (IMMsgType.isSafeMessage(msg)) update("delete", msg.peer, msg.msgId())
    }

    /**
     * Goes out with an empty msg_id.
     */
    fun cleanAllMessage(uid: String) = update("clear", uid)

    /** Ends the chat with [uid] on the server: it leaves the conversation list with its history. */
    suspend fun deleteSession(chatInfo: com.lorrelix.social.xjfad.api.ChatInfo, uid: String) {
        // Unlike update, this waits for the server and lets its errors reach the caller.
        api.update(mapOf("action" to "delete_session", "uid" to myUid, "peer" to uid, "chat_id" to chatInfo.id))
    }

    fun createPhotoDir(uid: String): File = File(GlobalApp.getSApp().filesDir, "im/photo/$uid").apply { mkdirs() }

    /** The conversations of the logged-in user, newest first, as the server lists them. */
    suspend fun loadConversations(): List<JsonObject> = api.conversations(myUid)

    /**
     * Fire and forget: errors are swallowed, so callers learn nothing of the outcome.
     */
    private fun update(action: String, peer: String, msgId: String = "") {
        val me = myUid
        scope.launch {
            try {
                api.update(mapOf("action" to action, "uid" to me, "peer" to peer, "msg_id" to msgId))
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * kind is the lowercased MsgType name, so MsgType.IMAGE becomes "image", which fromJson maps
     * back. GIFs and HTTP images are text messages whose real kind travels in attrs' type. The
     * sender's name and the optional push title and content go along.
     */
    private fun toJson(msg: IMMessage) = JsonObject().apply {
        addProperty("id", msg.msgId())
        addProperty("from", myUid)
        addProperty("to", msg.peer)
        addProperty("kind", msg.msgType().name.lowercase())
        addProperty("content", msg.content())
        addProperty("time", msg.msgTime())
        addProperty("user_name", AccountManager.get().name)
        add("attrs", GsonHelper.getGson().toJsonTree(msg.attrs))
        msg.push?.let { p -> add("push", JsonObject().apply { addProperty("title", p.title); addProperty("content", p.content) }) }
    }

    /**
     * Direction comes from whether "from" equals me, and peer is the other side: from A to me
     * gives peer A, from me to B gives peer B. A missing time becomes now, missing content or name
     * becomes empty, and an unknown or missing kind gives a text message.
     */
    private fun fromJson(o: JsonObject, me: String): IMMessage {
        val from = o.get("from").asString
        val direct = if (from == me) Direct.SEND else Direct.RECEIVE
        val peer = if (direct == Direct.SEND) o.get("to").asString else from
        // attrs is made a mutable map, empty when absent or not a JSON object, so keys like "read"
        // can be added later.
        @Suppress("UNCHECKED_CAST")
        val attrs = (o.get("attrs")?.takeIf { it.isJsonObject }
            ?.let { GsonHelper.getGson().fromJson(it, Map::class.java) as Map<String, Any?> } ?: emptyMap()).toMutableMap()
        val id = o.get("id").asString
        val time = o.get("time")?.asLong ?: System.currentTimeMillis()
        val content = o.get("content")?.asString ?: ""
        val name = o.get("user_name")?.asString ?: ""
        val msg = when (o.get("kind")?.asString) {
            "image" -> IMImageMessage(peer, direct, content, attrs, id, time, name)
            "voice" -> IMVoiceMessage(peer, direct, content, attrs, id, time, name)
            else -> IMTextMessage(peer, direct, content, attrs, id, time, name)
        }
        // Only sent messages get a status: READ when the server's read flag is true, SUCCESS
        // otherwise.
        if (direct == Direct.SEND) msg.setSendStatus(if (o.get("read")?.asBoolean == true) SendStatus.READ else SendStatus.SUCCESS)
        return msg
    }

    companion object {
        /**
         * Delay before a dropped socket is opened again.
         */
        private const val RECONNECT_MS = 3000L
        /**
         * Created on first get(); Kotlin's lazy is synchronized by default, so one instance
         * exists.
         */
        private val instance by lazy { IM() }

        /**
         * Pairs of login and connection state; null until the first login or logout sets it.
         */
        val imStatusLiveData = MutableLiveData<Pair<LoginStatus, ConnectionStatus>>()

        @JvmStatic
        fun get(): IM = instance

        @JvmStatic
        fun loginIM(type: UserType, force: Boolean) = get().login(type, force)

        @JvmStatic
        fun getCurrentLoginType(): UserType? = get().loginType

        @JvmStatic
        @JvmOverloads
        fun sendMessage(msg: IMMessage, resend: Boolean = false) = get().send(msg)

        /** Keeps [msg] in the chat without sending it (a message held for review shows as failed). */
        @JvmStatic
        fun saveMessage(msg: IMMessage, failed: Boolean) {
            // Only emitted on the flow; nothing is sent to the server.
            msg.setSendStatus(if (failed) SendStatus.FAILED else SendStatus.SUCCESS)
            get().messages.tryEmit(msg)
        }

        @JvmStatic
        fun markConversationAsRead(uid: String) = get().update("read", uid)

        @JvmStatic
        fun isAuditMsg(code: Int) = AuditPunishUtil.isAudit(code)

        /** A held-back message whose reason offers the feedback (report) link. */
        @JvmStatic
        fun auditShowFeedback(code: Int) = code == AuditPunishUtil.AUDIT_PUNISH

        @JvmStatic
        fun createVoiceFile(uid: String): File? {
            val dir = File(GlobalApp.getSApp().cacheDir, "im/voice/$uid")
            return if (dir.isDirectory || dir.mkdirs()) File(dir, "${System.currentTimeMillis()}.m4a") else null
        }

        /**
         * type and safe come first, so an extra pair with the same key overrides them.
         */
        private fun attrs(type: String, safe: Boolean, vararg more: Pair<String, Any?>) =
            mutableMapOf<String, Any?>("type" to type, "safe" to safe, *more)

        /**
         * The type becomes safe_text when safe, which IMMsgType sorts as SAFE_TEXT instead of
         * TEXT.
         */
        @JvmStatic
        fun createTextMessage(text: String, safe: Boolean, uid: String): IMMessage =
            IMTextMessage(uid, Direct.SEND, text, attrs(if (safe) "safe_text" else "text", safe))

        /**
         * The content is only the [GIF] placeholder; the picture is named by emoji_url and
         * emoji_tag, and type gif makes IMMsgType report GIF.
         */
        @JvmStatic
        fun createGifMessage(url: String, tag: String?, safe: Boolean, uid: String): IMMessage =
            IMTextMessage(uid, Direct.SEND, "[GIF]", attrs("gif", safe, "emoji_url" to url, "emoji_tag" to tag))

        /**
         * The content is the local file path; the duration goes in attrs.
         */
        @JvmStatic
        fun createVoiceMessage(path: String, safe: Boolean, duration: Int, uid: String): IMMessage =
            IMVoiceMessage(uid, Direct.SEND, path, attrs("voice", safe, "duration" to duration))

        /**
         * Built as a text message, not IMImageMessage: with MsgType TEXT and type image, IMMsgType
         * still gives it the IMAGE kind. It is never marked safe.
         */
        @JvmStatic
        fun createHttpImageMessage(url: String, width: Int, height: Int, uid: String): IMMessage =
            IMTextMessage(uid, Direct.SEND, "[Image]", attrs("image", false, "image_url" to url, "width" to width, "height" to height))

        /** A shared text (a link with its words) as a text message. */
        @JvmStatic
        fun createLinkMessage(uid: String, data: LinkTextMsg): IMMessage = createTextMessage(data.text, false, uid)

        /** IM's small key-value cache, e.g. a picture's size under its path while it uploads. */
        @JvmStatic
        val kvCache by lazy { KvCache(GlobalApp.getSApp().getSharedPreferences("im_kv", Context.MODE_PRIVATE)) }

        /**
         * Each audit variant builds the same message as its plain counterpart, then passes it to
         * data.saveError before returning it.
         */
        @JvmStatic
        fun createAuditTextMessage(text: String, safe: Boolean, uid: String, data: ImCanChatInfo) =
            createTextMessage(text, safe, uid).also { data.saveError(it) }

        @JvmStatic
        fun createAuditGifMessage(url: String, tag: String?, safe: Boolean, uid: String, data: ImCanChatInfo) =
            createGifMessage(url, tag, safe, uid).also { data.saveError(it) }

        @JvmStatic
        fun createAuditVoiceMessage(path: String, safe: Boolean, duration: Int, uid: String, data: ImCanChatInfo) =
            createVoiceMessage(path, safe, duration, uid).also { data.saveError(it) }

        @JvmStatic
        fun createAuditHttpImageMessage(url: String, width: Int, height: Int, uid: String, data: ImCanChatInfo) =
            createHttpImageMessage(url, width, height, uid).also { data.saveError(it) }
    }
}

/** String values kept under keys in [prefs]. */
class KvCache(private val prefs: SharedPreferences) {
    /**
     * def is returned both when the key is absent and when a null value is stored.
     */
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun removeValueForKey(key: String) = prefs.edit().remove(key).apply()
}
