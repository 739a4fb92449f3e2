// Backend stand-in area: the streamer's go-live (room title, cover, category, creation, status, quit),
// the streamer's settings and the calls between streamers (random match, invitations, PK).
package backend

object GoLiveRoutes : BackendStub.Area {
    /** The streamer's own room as the server keeps it between lives. */
    class StreamerRoom {
        var title = "My first live"
        var cover = ""
        var categoryId = 0
        var roomId = 0
        var online = false
        var nextRoomId = 9001
        var definition = ""
        var micOpen = true
        var matching = false
        val answers = mutableListOf<Pair<Int, Boolean>>()
        /** The last PK invitation pushed to the room (pk_ask_room, ttl, duration in seconds). */
        var pkInvite: Map<String, Any>? = null
    }

    fun streamerRoom(stub: BackendStub): StreamerRoom = stub.state("golive_room") { StreamerRoom() }

    /** Another streamer invites to a PK: the server keeps the invitation and pushes it to the room (10058). */
    fun invitePk(stub: BackendStub, invite: Map<String, Any>) {
        streamerRoom(stub).pkInvite = invite
        stub.send(LiveRoomRoutes.LIVE_WS, stub.gson.toJson(mapOf("msg_id" to 10058, "body" to mapOf("data" to stub.gson.toJson(invite)))))
    }

    private val categories = listOf(
        mapOf("id" to 1, "name" to "Chat", "icon" to "/assets/category/chat.png"),
        mapOf("id" to 2, "name" to "Music", "icon" to "/assets/category/music.png"),
        mapOf("id" to 3, "name" to "Games", "icon" to "/assets/category/games.png"),
    )

    override fun register(stub: BackendStub) {
        stub.get("/api/live/room/title_cover/") {
            val r = streamerRoom(stub)
            stub.ok(mapOf(
                "title" to r.title, "cover" to r.cover, "offline_cover" to r.cover,
                "status" to if (r.online) 1 else 0,
                "categories" to categories.filter { it["id"] == r.categoryId },
                "streamer_level" to mapOf("level" to 3, "name" to "Star"),
            ))
        }
        stub.post("/api/live/room/modify_title/") { call ->
            val title = call.string("title")
            if (title.length > 30) return@post stub.fail(1007, "title too long")
            streamerRoom(stub).title = title
            stub.ok()
        }
        stub.post("/api/live/room/modify_cover/") { call ->
            streamerRoom(stub).cover = call.string("cover")
            stub.ok()
        }
        stub.get("/api/live/room/categories/") { stub.ok(categories) }
        stub.post("/api/live/room/modify_category/") { call ->
            val id = call.int("category_id")
            if (categories.none { it["id"] == id }) return@post stub.fail(4004, "no such category")
            streamerRoom(stub).categoryId = id
            stub.ok()
        }
        // Going live: the room needs a title, a cover and a category; an online room is not created twice.
        stub.post("/api/live/room/create/") { call ->
            val r = streamerRoom(stub)
            val title = call.string("title")
            when {
                title.isBlank() -> return@post stub.fail(1007, "no title")
                call.string("cover").isBlank() -> return@post stub.fail(4001, "no cover")
                r.categoryId == 0 -> return@post stub.fail(4002, "no category")
                r.online -> return@post stub.fail(6032, "already live")
            }
            r.title = title
            r.cover = call.string("cover")
            r.roomId = r.nextRoomId++
            r.online = true
            // The streamer is the logged-in account (the one the account login answers).
            val me = PayRoutes.account(stub)
            val room = mapOf(
                "id" to r.roomId, "title" to title, "status" to 1,
                "streamer" to mapOf("account_id" to me["accountId"], "nickname" to me["nickname"], "icon" to me["icon"],
                    "streamer_level" to mapOf("level" to 3, "name" to "Star")),
            )
            LiveRoomRoutes.rooms(stub)[r.roomId] = mutableMapOf("room" to room, "streamer_id" to me["accountId"], "my_id" to me["accountId"])
            stub.ok(mapOf(
                "room" to room, "my_id" to me["accountId"], "msg_url" to "", "tips" to "Welcome",
                "push_url" to "rtmp://127.0.0.1/live/${r.roomId}", "duration" to 0,
                "rtc_info" to mapOf("token" to "t${r.roomId}", "app_id" to 0, "expire" to 0, "sdk" to 1, "uid" to "u${r.roomId}"),
                "extra" to stub.gson.toJson(mapOf("pk" to mapOf("pk_setting" to 10))),
                "room_hash" to call.string("room_hash"),
            ))
        }
        stub.get("/api/live/room/{room_id}/state/") { call ->
            val r = streamerRoom(stub)
            stub.ok(mapOf("status" to if (r.online && r.roomId == call.int("room_id")) 1 else 2))
        }
        stub.post("/api/live/room/quit/") { call ->
            val r = streamerRoom(stub)
            if (r.roomId == call.int("room_id")) r.online = false
            stub.ok()
        }
        stub.get("/api/live/room/rookie_support/") { stub.ok(mapOf("rookie" to false)) }
        stub.post("/api/live/room/push_settings/") { call ->
            streamerRoom(stub).definition = call.string("definition")
            stub.ok()
        }
        stub.post("/api/live/room/streamer_mic/") { call ->
            streamerRoom(stub).micOpen = call.bool("open")
            stub.ok()
        }
        stub.get("/api/live/home/game_banner/") {
            stub.ok(listOf(mapOf("image" to "/assets/banner/1.png", "path" to "zvod://live/rank")))
        }
        stub.post("/api/live/pk/screenshot/") { stub.ok() }
        stub.get("/api/live/setting/common/") { stub.ok(mapOf("font_size" to 2, "room_invisibility" to false)) }
        stub.post("/api/live/setting/font_size/") { stub.ok() }
        stub.get("/api/live/star_hunt/can_bind/") { stub.ok(mapOf("is_can_bind" to false, "left_seconds" to 0)) }
        stub.get("/api/live/star_hunt/info/") { call -> stub.ok(mapOf("star_hunt_info" to mapOf("invite_code" to call.int("invite_code"), "nickname" to "Hunter"))) }
        stub.get("/h5/feedback/") { stub.json("<html><body>feedback</body></html>") }

        // Calls between streamers. A random match is answered at once; only one runs at a time.
        stub.post("/api/live/call/match/") { call ->
            val r = streamerRoom(stub)
            if (r.matching) return@post stub.ok(mapOf("result" to 3, "call_type" to call.int("call_type")))
            r.matching = true
            stub.ok(mapOf("result" to 0, "call_type" to call.int("call_type")))
        }
        stub.post("/api/live/call/match/cancel/") {
            streamerRoom(stub).matching = false
            stub.ok()
        }
        stub.post("/api/live/call/accept/") { call ->
            streamerRoom(stub).answers += call.int("call_id") to call.bool("refuse")
            stub.ok()
        }
        stub.post("/api/live/call/cancel/") { stub.ok() }
        stub.post("/api/live/pk/cancel/") { stub.ok() }
        // Answering the room's PK invitation: an accepted PK ends after the invitation's duration.
        stub.post("/api/live/pk/accept/") { call ->
            val r = streamerRoom(stub)
            val duration = (r.pkInvite?.get("duration") as? Number)?.toLong() ?: return@post stub.fail(6033, "no pk invitation")
            r.pkInvite = null
            if (call.bool("refuse")) stub.ok(mapOf("expire_at" to 0)) else stub.ok(mapOf("expire_at" to System.currentTimeMillis() + duration * 1000))
        }
        stub.get("/api/live/call/s2s/callable/") { call ->
            val all = listOf(
                mapOf("id" to "s1", "nickname" to "Streamer One", "icon" to ""),
                mapOf("id" to "s2", "nickname" to "Streamer Two", "icon" to ""),
            ).filter { call.string("keyword").isEmpty() || (it["nickname"] as String).contains(call.string("keyword"), true) }
            stub.ok(mapOf("items" to all, "has_more" to false))
        }
        stub.post("/api/live/call/s2s/call/") { stub.ok() }
    }
}
