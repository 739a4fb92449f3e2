// Backend stand-in area: the network layer's own endpoints (home tabs, red packets, salary status, log upload, social websocket).
package backend

object CoreRoutes : BackendStub.Area {
    /** The social module's websocket path (com.lorrelix.social.xjfad.Constants.WEB_SOCKET_URL). */
    const val SOCIAL_WS = "/ws/social/"

    override fun register(stub: BackendStub) {
        stub.get("/api/sys/live_custom_tab/") {
            stub.ok(mapOf("items" to stub.state("custom_tabs") { seedTabs() }, "is_film_visible" to true))
        }

        // Log upload: the config names where the file goes; the file is kept (name and size).
        stub.get("/api/upload/{flavor}/") {
            stub.ok(mapOf(
                "url" to stub.baseUrl + "api/upload/file/",
                "file_field" to "file",
                "file_url" to "",
                "max_size" to 5L * 1024 * 1024,
                "attrs" to mapOf("flavor" to listOf(it.string("flavor"))),
            ))
        }
        stub.post("/api/upload/file/") {
            stub.state("uploads") { mutableListOf<Map<String, Any>>() }
                .add(mapOf("size" to it.request.bodySize, "type" to (it.request.getHeader("Content-Type") ?: "")))
            stub.ok()
        }

        // Red packets of a room: the room's list, the ones still open, the ones I sent, receivers.
        stub.get("/api/live_redpacket/query_receive/") { call ->
            val id = call.param("redpacket_id")
            if (id != null) stub.ok(mapOf("receives" to receives(stub, id)))
            else stub.page(call, "redpackets", redpackets(stub).filter { it["room_id"] == call.int("room_id") })
        }
        stub.get("/api/live_redpacket/query_at_room/") { call ->
            val now = System.currentTimeMillis() / 1000
            stub.page(call, "redpackets", redpackets(stub).filter {
                it["room_id"] == call.int("room_id") && (it["end_time"] as Long) > now
            })
        }
        stub.get("/api/live_redpacket/query_send/") { call ->
            stub.page(call, "redpackets", redpackets(stub).filter {
                it["room_id"] == call.int("room_id") && it["account_id"] == ME
            })
        }
        stub.get("/api/live_redpacket/receive/") { call ->
            val id = call.string("redpacket_id")
            val packet = redpackets(stub).firstOrNull { it["id"] == id } ?: return@get stub.fail(4004, "no such red packet")
            val got = receives(stub, id)
            if (got.any { it["account_id"] == ME } || got.size >= packet["total_count"] as Int) {
                return@get stub.ok(mapOf("diamond" to 0, "status" to 1))
            }
            val diamond = packet["total_diamond"] as Int / packet["total_count"] as Int
            got.add(mapOf("account_id" to ME, "nickname" to "Me", "diamond" to diamond, "created_at" to System.currentTimeMillis() / 1000))
            packet["receive_count"] = got.size
            stub.ok(mapOf("diamond" to diamond, "status" to 0))
        }
        stub.get("/api/live_redpacket/send/") { call ->
            val count = call.int("total_count")
            if (count <= 0 || call.int("total_diamond") < count) return@get stub.fail(4001, "bad red packet")
            val packet = redpacket("rp${redpackets(stub).size + 1}", call.int("room_id"), ME, call.int("total_diamond"), count,
                call.long("start_time"), call.long("end_time")).apply {
                put("type", call.int("type")); put("comment_content", call.string("comment_content"))
            }
            redpackets(stub).add(0, packet)
            stub.ok(mapOf("redpacket" to packet, "diamonds" to 0))
        }

        // The event tracker's reports: the events are kept in order.
        stub.post("/api/sys/badam_log/") { call ->
            val logs = call.json.getAsJsonArray("logs") ?: return@post stub.fail(400, "no logs")
            stub.state("badam_logs") { mutableListOf<String>() }.addAll(logs.map { it.asJsonObject.get("name").asString })
            stub.ok()
        }

        stub.ws(SOCIAL_WS)
    }

    /** The logged-in account of the stand-in's data. */
    const val ME = 10001

    private fun redpackets(stub: BackendStub) = stub.state("redpackets") {
        val now = System.currentTimeMillis() / 1000
        // Room 1: 25 red packets, the last 5 of them mine; the first 3 still open.
        MutableList(25) { i ->
            redpacket("rp${25 - i}", 1, if (i >= 20) ME else 20000 + i, 100 + i, 10, now - 3600, if (i < 3) now + 600 else now - 60)
        }
    }

    private fun receives(stub: BackendStub, id: String) =
        stub.state("redpacket_receives") { HashMap<String, MutableList<Map<String, Any>>>() }.getOrPut(id) { mutableListOf() }

    private fun redpacket(id: String, roomId: Int, accountId: Int, diamond: Int, count: Int, start: Long, end: Long) =
        mutableMapOf<String, Any>(
            "id" to id, "room_id" to roomId, "account_id" to accountId, "nickname" to "User $accountId",
            "type" to 0, "total_diamond" to diamond, "total_count" to count, "receive_count" to 0,
            "comment_content" to "", "start_time" to start, "end_time" to end,
        )

    private fun seedTabs() = mutableListOf(
        mapOf("id" to 1, "name" to "Hot", "type" to 1),
        mapOf("id" to 2, "name" to "Party", "type" to 2),
        mapOf("id" to 3, "name" to "Music", "type" to 3),
    )
}
