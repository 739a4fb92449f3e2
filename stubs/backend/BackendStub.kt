// Stand-in for the app's backend server: HTTP + websocket on 127.0.0.1 (okhttp mockwebserver), endpoints registered by area files.
package backend

import com.dorbetia.live.app.LiveInitSys
import com.dorbetia.live.base.api.AssetsZvodRetrofit
import com.dorbetia.live.base.api.Hosts
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import okhttp3.HttpUrl
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backend stand-in. [start] serves on a free port of 127.0.0.1 and points every host of the app
 * at itself through the app's host setting ([Hosts.LOCAL_HOST_PROPERTY] and [LiveInitSys]).
 * Areas add their endpoints in their own file (an object implementing [Area]: `fun register(stub: BackendStub)`)
 * and one line in [areas].
 */
object BackendStub {
    /** The areas whose endpoints the stand-in serves; each adds one line here. */
    private val areas = listOf<Area>(
        WeiboRoutes,
        WebRoutes,
        CoreRoutes,
        PartyRoutes,
        LiveRoomRoutes,
        PayRoutes,
        PushRoutes,
        AccountRoutes,
        FilmRoutes,
        ImRoutes,
        HonourRoutes,
        NobleRoutes,
        ProfitRoutes,
        SocialHostRoutes,
        GoLiveRoutes,
        AssetRoutes,
        DocsvrRoutes,
        GiftPanelRoutes,
        ReportRoutes,
    )

    interface Area {
        fun register(stub: BackendStub)
    }

    val gson = Gson()
    private var server: MockWebServer? = null
    private val routes = CopyOnWriteArrayList<Route>()
    private val overrides = CopyOnWriteArrayList<Route>()
    private val wsRoutes = CopyOnWriteArrayList<WsRoute>()
    private val sockets = ConcurrentHashMap<String, CopyOnWriteArrayList<WebSocket>>()
    private val state = ConcurrentHashMap<String, Any>()

    /** Every HTTP request served, "METHOD /path?query", oldest first. */
    val requests = CopyOnWriteArrayList<String>()

    /** Text frames that the app sent, by websocket path. */
    val received = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

    /**
     * Starts the server once, registers the areas, and (at each call) points the app's hosts at it;
     * returns the base URL (ends with '/').
     */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server
        val url = if (running != null) urlOf(running) else {
            areas.forEach { it.register(this) }
            val s = MockWebServer()
            s.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
            }
            s.start(InetAddress.getByName("127.0.0.1"), 0)
            server = s
            urlOf(s)
        }
        System.setProperty(Hosts.LOCAL_HOST_PROPERTY, url)
        LiveInitSys.setBaseUrl(url)
        LiveInitSys.setOpen3Url(url)
        LiveInitSys.setWeiboUrl(url)
        AssetsZvodRetrofit.setServerHost(url)
        return url
    }

    /** The base URL, starting the server if needed. */
    val baseUrl: String get() = server?.let { urlOf(it) } ?: start()

    /** By address, not by name: "localhost" may first resolve to ::1, where the server does not listen. */
    private fun urlOf(s: MockWebServer) = "http://127.0.0.1:${s.port}/"

    /** Forgets what the jobs changed and what was recorded, so a test starts from the seeded data. */
    @JvmStatic
    fun reset() {
        state.clear()
        overrides.clear()
        requests.clear()
        received.clear()
    }

    // ---- routes ----

    /** Serves [method] on [pattern]: "/api/x/{id}/" binds {id}; a trailing "*" matches any rest of the path. */
    fun route(method: String, pattern: String, handler: (Call) -> MockResponse) {
        routes.add(Route(method.uppercase(), pattern, handler))
    }

    fun get(pattern: String, handler: (Call) -> MockResponse) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> MockResponse) = route("POST", pattern, handler)

    /** A GET or a POST (the app's APIs use either for the same kind of call). */
    fun any(pattern: String, handler: (Call) -> MockResponse) = route("*", pattern, handler)

    /** For a test: answers [method] on [pattern] with [handler] before the areas' routes, until [reset]. */
    fun override(method: String, pattern: String, handler: (Call) -> MockResponse) {
        overrides.add(0, Route(method.uppercase(), pattern, handler))
    }

    /**
     * Accepts websocket upgrades on [pattern]; [onMessage] gets each text frame that the app sends,
     * [onOpen] each socket opened (with the URL that the app asked for).
     */
    fun ws(pattern: String, onOpen: ((WebSocket, HttpUrl) -> Unit)? = null, onMessage: ((WebSocket, String) -> Unit)? = null) {
        wsRoutes.add(WsRoute(pattern, onMessage, onOpen))
    }

    /** Pushes [text] to every open socket on [path]; returns how many sockets got it. */
    @JvmStatic
    fun send(path: String, text: String): Int {
        val list = sockets[path] ?: return 0
        return list.count { it.send(text) }
    }

    /** Closes every open socket on [path] from the server's side, normally (1000); returns how many. */
    fun closeSockets(path: String): Int {
        val list = sockets[path] ?: return 0
        return list.count { list.remove(it); it.close(1000, "server close") }
    }

    /** Open sockets on [path]. */
    fun openSockets(path: String): Int = sockets[path]?.size ?: 0

    // ---- state ----

    /** A value that the areas keep in memory under [key], created by [init] on first use (and after [reset]). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> state(key: String, init: () -> T): T = state.getOrPut(key) { init() } as T

    // ---- JSON ----

    /** The app's envelope for a success: {"result":0,"msg":"","data":data}. */
    fun ok(data: Any? = JsonObject()): MockResponse {
        val o = JsonObject()
        o.addProperty("result", 0)
        o.addProperty("msg", "")
        o.add("data", gson.toJsonTree(data))
        return json(o)
    }

    /** The app's envelope for a refused call: {"result":code,"msg":msg,"toast":toast}. */
    fun fail(code: Int, msg: String, toast: String = ""): MockResponse {
        val o = JsonObject()
        o.addProperty("result", code)
        o.addProperty("msg", msg)
        o.addProperty("toast", toast)
        return json(o)
    }

    /** [body] as JSON without envelope (a string is sent as it is). */
    fun json(body: Any?, status: Int = 200): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(if (body is String) body else gson.toJson(body))

    /** One page of [items] under [key] (with "offset", "limit" and "has_more"), read from the call's offset and limit. */
    fun page(call: Call, key: String, items: List<Any>): MockResponse {
        val offset = call.int("offset", 0).coerceIn(0, items.size)
        val limit = call.int("limit", 20).coerceAtLeast(0)
        val end = (offset + limit).coerceAtMost(items.size)
        return ok(mapOf(key to items.subList(offset, end), "offset" to offset, "limit" to limit, "has_more" to (end < items.size)))
    }

    // ---- dispatch ----

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        requests.add("${request.method} ${request.path}")
        if ("websocket".equals(request.getHeader("Upgrade"), true)) {
            val ws = wsRoutes.firstOrNull { match(it.pattern, path) != null }
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().withWebSocketUpgrade(SocketListener(path, ws.onMessage, ws.onOpen))
        }
        for (r in overrides + routes) {
            if (r.method != "*" && r.method != request.method) continue
            val params = match(r.pattern, path) ?: continue
            return try {
                // One request at a time, so the areas' state needs no locking of its own.
                synchronized(this) { r.handler(Call(request, params)) }
            } catch (e: Exception) {
                e.printStackTrace()
                fail(500, "stand-in error: $e").setResponseCode(500)
            }
        }
        System.err.println("BackendStub: no route for ${request.method} ${request.path}")
        return fail(404, "no route for ${request.method} $path").setResponseCode(404)
    }

    /** The {params} of [pattern] if it matches [path] (trailing slashes aside), else null. */
    internal fun match(pattern: String, path: String): Map<String, String>? {
        val p = pattern.trim('/').split('/')
        val s = path.trim('/').split('/')
        val params = HashMap<String, String>()
        for (i in p.indices) {
            if (p[i] == "*") return params
            if (i >= s.size) return null
            if (p[i].startsWith("{") && p[i].endsWith("}")) {
                params[p[i].substring(1, p[i].length - 1)] = URLDecoder.decode(s[i], "UTF-8")
            } else if (p[i] != s[i]) return null
        }
        return if (p.size == s.size) params else null
    }

    private class Route(val method: String, val pattern: String, val handler: (Call) -> MockResponse)
    private class WsRoute(val pattern: String, val onMessage: ((WebSocket, String) -> Unit)?, val onOpen: ((WebSocket, HttpUrl) -> Unit)?)

    private class SocketListener(
        val path: String,
        val onMessage: ((WebSocket, String) -> Unit)?,
        val onOpen: ((WebSocket, HttpUrl) -> Unit)?,
    ) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.getOrPut(path) { CopyOnWriteArrayList() }.add(webSocket)
            onOpen?.invoke(webSocket, response.request.url)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            received.getOrPut(path) { CopyOnWriteArrayList() }.add(text)
            onMessage?.invoke(webSocket, text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets[path]?.remove(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets[path]?.remove(webSocket)
        }
    }

    /** One request to a route: its path {params}, query, form fields and JSON body. */
    class Call(val request: RecordedRequest, val params: Map<String, String>) {
        val method: String get() = request.method ?: "GET"
        val body: String by lazy { request.body.readUtf8() }

        private val form: Map<String, String> by lazy {
            val type = request.getHeader("Content-Type") ?: ""
            if (!type.startsWith("application/x-www-form-urlencoded")) emptyMap()
            else ("http://x/?$body").toHttpUrl().let { u -> u.queryParameterNames.associateWith { u.queryParameter(it) ?: "" } }
        }

        /** The JSON body (an empty object when the body is not a JSON object). */
        val json: JsonObject by lazy {
            try {
                JsonParser.parseString(body).asJsonObject
            } catch (e: Exception) {
                JsonObject()
            }
        }

        /** A path param, query param, form field or JSON body field, in that order. */
        fun param(name: String): String? = params[name] ?: request.requestUrl?.queryParameter(name) ?: form[name]
            ?: json.get(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

        fun string(name: String, default: String = ""): String = param(name) ?: default
        fun int(name: String, default: Int = 0): Int = param(name)?.toIntOrNull() ?: default
        fun long(name: String, default: Long = 0): Long = param(name)?.toLongOrNull() ?: default
        fun bool(name: String, default: Boolean = false): Boolean = param(name)?.let { it == "true" || it == "1" } ?: default
        fun element(name: String): JsonElement? = json.get(name)
    }
}
