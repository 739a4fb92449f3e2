// Backend stand-in area: the IM server (login, send, history, conversations, push over a websocket) and the social chat calls (chat check, peers, remarks, follow, GIFs, links, picture upload).
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/**
 * The IM server keeps every message (a JSON object: id, from, to, kind, content, attrs, time) and
 * pushes each one to the receiver's socket /im/ws/{uid}/. [peerSend] sends a message as a peer, as a
 * run needs it. The chat rules: a peer may refuse chats (can_chat false, with a reason), allow a few
 * greetings (remain_count), and words of [BANNED] are refused while those of [AUDITED] go to review.
 */
object ImRoutes : BackendStub.Area {
    const val ALICE = "2001"
    const val BOB = "2002"
    const val CAROL = "2003"
    const val SYSTEM = "10000"
    val BANNED = listOf("spam")
    val AUDITED = listOf("review")
    const val AUDIT_PENDING = 6090
    private val BLOCKED_HOSTS = listOf("blocked.example")

    private lateinit var stub: BackendStub

    override fun register(stub: BackendStub) {
        this.stub = stub
        stub.post("/im/login/") { c -> if (c.string("uid").isEmpty()) stub.fail(401, "no uid") else stub.ok(mapOf("token" to "t-" + c.string("uid"))) }
        stub.ws("/im/ws/{uid}/")
        stub.post("/im/send/") { c ->
            val msg = c.json.deepCopy()
            val text = msg.get("content")?.asString ?: ""
            val pair = "${msg.get("from").asString}:${msg.get("to").asString}"
            when {
                BANNED.any { text.contains(it, true) } -> stub.fail(1, "Your message contains a banned word")
                greets()[pair] == 0 -> stub.fail(2, "No greetings left")
                else -> {
                    greets().computeIfPresent(pair) { _, n -> n - 1 }
                    msg.addProperty("time", System.currentTimeMillis())
                    deliver(msg)
                    stub.ok(mapOf("id" to msg.get("id").asString, "time" to msg.get("time").asLong))
                }
            }
        }
        stub.get("/im/history/") { c ->
            val me = c.string("uid")
            seed(me)
            val list = chat(me, c.string("peer"))
            val end = c.param("before")?.let { id -> list.indexOfFirst { it.get("id").asString == id }.takeIf { it >= 0 } } ?: list.size
            stub.ok(list.subList(maxOf(0, end - c.int("limit", 10)), end))
        }
        stub.get("/im/conversations/") { c ->
            val me = c.string("uid")
            seed(me)
            val hidden = hidden(me)
            val peers = messages().filter { it.involves(me) }.map { it.other(me) }.distinct().filter { it !in hidden }
            stub.ok(peers.map { peer ->
                val last = chat(me, peer).last()
                val user = user(peer)
                mapOf(
                    "peer" to peer, "weibo_id" to user["live_uid"], "name" to (remarks()["$me:$peer"] ?: user["nickname"]),
                    "icon" to user["icon"], "last_message" to last.get("content").asString, "time" to last.get("time").asLong,
                    "unread" to chat(me, peer).count { it.get("to").asString == me && it.get("read")?.asBoolean != true },
                )
            }.sortedByDescending { it["time"] as Long })
        }
        stub.post("/im/update/") { c ->
            val me = c.string("uid")
            val peer = c.string("peer")
            val id = c.string("msg_id")
            when (c.string("action")) {
                "read" -> chat(me, peer).filter { it.get("to").asString == me }.forEach { it.addProperty("read", true) }
                "read_msg" -> messages().firstOrNull { it.get("id").asString == id }?.addProperty("read", true)
                "delete" -> messages().removeAll { it.get("id").asString == id }
                "clear" -> messages().removeAll { it.involves(me) && it.other(me) == peer }
                "delete_session" -> hidden(me).add(peer)
                else -> return@post stub.fail(400, "unknown action")
            }
            stub.ok()
        }

        stub.get("/api/social/chat_info/") { c ->
            val me = c.string("uid")
            val peer = c.string("peer")
            val text = c.string("text")
            val info = chatInfo(me, peer).toMutableMap()
            // A greeting may be sent while some are left.
            if ((text.isNotEmpty() || c.string("img").isNotEmpty()) && (info["remain_count"] as Int) > 0) info["can_chat"] = true
            val o = JsonObject()
            when {
                BANNED.any { text.contains(it, true) } -> {
                    o.addProperty("result", 1)
                    o.addProperty("msg", "Your message contains a banned word")
                }
                AUDITED.any { text.contains(it, true) } -> {
                    o.addProperty("result", AUDIT_PENDING)
                    o.addProperty("msg", "Your message is under review")
                    o.add("data", stub.gson.toJsonTree(info))
                    o.add("message_map", stub.gson.toJsonTree(mapOf("error_content" to "Your message is under review")))
                }
                else -> {
                    o.addProperty("result", 0)
                    o.addProperty("msg", "")
                    o.add("data", stub.gson.toJsonTree(info))
                }
            }
            o.addProperty("checked_text", text)
            stub.json(o)
        }
        stub.get("/api/social/user/") { c ->
            val uid = c.string("uid")
            val me = c.string("peer")
            val user = user(uid).toMutableMap()
            user["remark"] = remarks()["$me:$uid"]
            user["is_followed"] = "$me:${user["live_uid"]}" in follows()
            stub.ok(user)
        }
        stub.post("/api/social/user/remark/") { c ->
            remarks()["${c.string("uid")}:${c.string("peer")}"] = c.string("remark")
            stub.ok()
        }
        stub.post("/api/weibo/follow/") { c ->
            val key = "${c.string("uid")}:${c.string("account_id")}"
            if (c.bool("follow")) follows().add(key) else follows().remove(key)
            stub.ok(mapOf("is_followed" to (key in follows())))
        }
        stub.get("/api/weibo/check_link/") { c ->
            val url = c.string("url")
            if (BLOCKED_HOSTS.any { url.contains(it) }) stub.fail(1, "This link is not safe") else stub.ok()
        }
        stub.get("/api/social/emoji/") {
            stub.ok(listOf(mapOf("type" to "GIF", "name" to "Hello", "items" to (1..4).map { mapOf("url" to stub.baseUrl + "files/gif$it.gif", "tag" to "hello$it") })))
        }
        stub.post("/api/qiniu/upload/") { c ->
            // An upload under a token (ReportRoutes') is for the key that the token was given for.
            val token = c.request.requestUrl?.queryParameter("token")
            if (token != null && ReportRoutes.tokens(stub)[token] != c.request.requestUrl?.queryParameter("key")) return@post stub.fail(401, "bad token")
            val boundary = c.request.getHeader("Content-Type")!!.substringAfter("boundary=")
            val body = Buffer().write(c.request.body.clone().readByteArray())
            val part = MultipartReader(body, boundary).nextPart() ?: return@post stub.fail(400, "no file")
            val key = "up${files().size + 1}_" + (part.headers["Content-Disposition"]?.substringAfter("filename=\"")?.substringBefore('"') ?: "file")
            files()[key] = part.body.readByteArray()
            stub.ok(mapOf("key" to key, "url" to stub.baseUrl + "files/$key"))
        }
        stub.get("/files/{key}") { c ->
            val bytes = files()[c.string("key")] ?: ByteArray(0)
            MockResponse().setBody(Buffer().write(bytes))
        }
    }

    /** Sends [text] from [from] to [to] as the IM server would, pushing it to [to]'s socket. */
    @JvmStatic
    @JvmOverloads
    fun peerSend(from: String, to: String, text: String, attrs: Map<String, Any?> = mapOf("type" to "text"), kind: String = "text"): JsonObject =
        // Under the stub's lock, as its requests are: they change the same rows.
        synchronized(stub) {
            val msg = message(from, to, text, attrs, System.currentTimeMillis())
            msg.addProperty("kind", kind)
            deliver(msg)
            msg
        }

    private fun deliver(msg: JsonObject) {
        messages().add(msg)
        hidden(msg.get("to").asString).remove(msg.get("from").asString)
        stub.send("/im/ws/${msg.get("to").asString}/", msg.toString())
    }

    private fun message(from: String, to: String, text: String, attrs: Map<String, Any?>, time: Long) = JsonObject().apply {
        addProperty("id", "m${messages().size + 1}_${System.nanoTime()}")
        addProperty("from", from)
        addProperty("to", to)
        addProperty("kind", "text")
        addProperty("content", text)
        addProperty("user_name", user(from)["nickname"] as String?)
        add("attrs", stub.gson.toJsonTree(attrs))
        addProperty("time", time)
    }

    /** The first time [me] asks, Alice has written, and the system chat has a notice. */
    private fun seed(me: String) {
        if (!stub.state("im_seeded") { mutableSetOf<String>() }.add(me)) return
        val t = System.currentTimeMillis() - 3_600_000
        messages().add(message(ALICE, me, "Hi! How are you?", mapOf("type" to "text"), t))
        messages().add(message(SYSTEM, me, "Welcome", mapOf("type" to "system", "link_title" to "Read the community terms", "link" to stub.baseUrl + "terms"), t - 60_000))
    }

    private fun JsonObject.involves(uid: String) = get("from").asString == uid || get("to").asString == uid
    private fun JsonObject.other(uid: String) = if (get("from").asString == uid) get("to").asString else get("from").asString

    private fun chat(me: String, peer: String) = messages().filter { it.involves(me) && it.other(me) == peer }.sortedBy { it.get("time").asLong }

    private fun chatInfo(me: String, peer: String) = when (peer) {
        BOB -> mapOf("id" to "$me-$peer", "can_chat" to false, "remain_count" to greets().getOrPut("$me:$peer") { 2 }, "chat_reason" to "Bob hasn't answered yet")
        CAROL -> mapOf("id" to "$me-$peer", "can_chat" to false, "remain_count" to 0, "chat_reason" to "Carol only takes messages from friends")
        else -> mapOf("id" to "$me-$peer", "can_chat" to true, "remain_count" to 0, "safe_mode" to 0, "is_show_apply" to 0)
    }

    private fun user(uid: String): Map<String, Any?> {
        val now = System.currentTimeMillis() / 1000
        return when (uid) {
            ALICE -> mapOf("uid" to uid, "live_uid" to "w$uid", "nickname" to "Alice", "icon" to "", "is_star" to true, "last_online_ts" to now)
            BOB -> mapOf("uid" to uid, "live_uid" to "w$uid", "nickname" to "Bob", "icon" to "", "last_online_ts" to now - 3600)
            CAROL -> mapOf("uid" to uid, "live_uid" to "w$uid", "nickname" to "Carol", "icon" to "", "last_online_ts" to now - 86400)
            SYSTEM -> mapOf("uid" to uid, "live_uid" to "", "nickname" to "System", "icon" to "")
            else -> mapOf("uid" to uid, "live_uid" to "w$uid", "nickname" to "User $uid", "icon" to "", "last_online_ts" to 0)
        }
    }

    private fun messages() = stub.state("im_messages") { java.util.concurrent.CopyOnWriteArrayList<JsonObject>() }
    private fun hidden(uid: String) = stub.state("im_hidden_$uid") { mutableSetOf<String>() }
    private fun remarks() = stub.state("im_remarks") { mutableMapOf<String, String>() }
    private fun follows() = stub.state("im_follows") { mutableSetOf<String>() }
    private fun greets() = stub.state("im_greets") { java.util.concurrent.ConcurrentHashMap<String, Int>() }
    private fun files() = stub.state("im_files") { mutableMapOf<String, ByteArray>() }
}
