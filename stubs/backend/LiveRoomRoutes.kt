// Backend stand-in area: the live room (join, PK, rank lists, star plan, mic-link, report) and the room/home websockets.
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object LiveRoomRoutes : BackendStub.Area {
    /** The live socket (SocketManager): the room's messages, room 0 the home socket's. */
    const val LIVE_WS = "/ws/live/"

    /** The rooms, by id; a test or a run may change one (a PK started, a title set). */
    fun rooms(stub: BackendStub) = stub.state("live_rooms") { mutableMapOf<Int, MutableMap<String, Any?>>() }

    fun room(stub: BackendStub, id: Int): MutableMap<String, Any?> = rooms(stub).getOrPut(id) {
        mutableMapOf(
            "room" to mapOf(
                "id" to id, "title" to "Room $id", "status" to 1,
                "streamer" to mapOf("account_id" to "streamer$id", "nickname" to "Streamer $id", "icon" to "",
                    "streamer_level" to mapOf("level" to 3, "name" to "Star")),
            ),
            "streamer_id" to "streamer$id",
            "my_id" to "viewer1",
            // The stream: its RTC id and its FLV sources by level, on this server's /live/ path.
            "zego_sid" to "room${id}_main",
            "pull_settings" to listOf(1, 2).map { mapOf("level" to it, "pull_url" to "${stub.baseUrl}live/${id}_$it.flv") },
        )
    }

    override fun register(stub: BackendStub) {
        stub.get("/api/live/room/{room_id}/join/") { call ->
            val id = call.int("room_id")
            if (id <= 0) return@get stub.fail(4004, "room not found")
            stub.ok(room(stub, id))
        }
        // A PK's supporters: type 1 asks for this side first; both sides are answered.
        stub.get("/api/live/pk/rank/") { call ->
            val ranks = stub.state("pk_ranks") { mutableMapOf<Int, MutableMap<String, List<Map<String, Any>>>>() }
                .getOrPut(call.int("room_id")) {
                    mutableMapOf("this_items" to supporters("a", 4), "that_items" to supporters("b", 2))
                }
            val limit = call.int("limit", 100)
            stub.ok(ranks.mapValues { it.value.take(limit) })
        }
        // The star plan: stage, tasks and helpers (this stage's 25, 3 earlier ones).
        stub.get("/api/live/star/info/") { call ->
            stub.ok(mapOf("nickname" to "Streamer ${call.int("room_id")}", "level" to 2, "stage_name" to "Rising star",
                "stage_lv" to 2, "cur_exp" to 30, "next_exp" to 120, "next_stage_lv" to 3,
                "reward_desc" to listOf("Frame", "Badge")))
        }
        stub.get("/api/live/star/entry/") { call ->
            stub.ok(mapOf("level" to 2, "stage_lv" to 2, "task" to starTasks(stub, call.int("room_id")).firstOrNull { it["status"] == 0 }))
        }
        stub.get("/api/live/star/tasks/") { call ->
            stub.ok(mapOf("tasks" to starTasks(stub, call.int("room_id")), "help_rewards" to listOf(mapOf("icon" to "", "num" to 5))))
        }
        stub.get("/api/live/star/help_users/") { call ->
            val all = (1..(if (call.int("type") == 0) 25 else 3)).map {
                mapOf("account_id" to "helper$it", "nickname" to "Helper $it", "icon" to "", "exp" to 100 - it)
            }
            val offset = call.int("offset"); val limit = call.int("limit", 20)
            val page = all.drop(offset).take(limit)
            stub.ok(mapOf("users" to page, "has_more" to (offset + page.size < all.size), "total_cnt" to all.size,
                "help_rewards" to listOf(mapOf("icon" to "", "num" to 5))))
        }
        // A chat line goes to everyone in the room, over the live socket (10002).
        stub.post("/api/live/room/{room_id}/comment/") { call ->
            val text = call.string("comment")
            if (text.isBlank()) return@post stub.fail(4001, "empty comment")
            val data = stub.gson.toJson(mapOf("account_id" to "viewer1", "nickname" to "Viewer", "comment" to text))
            BackendStub.send(LIVE_WS, stub.gson.toJson(mapOf("msg_id" to 10002, "body" to mapOf("data" to data))))
            stub.ok()
        }
        // Mic-link: each room's queue of viewers asking to link, and its linked viewers. The streamer's calls name
        // no room: theirs is the room that the app is in (joined, or whose socket it opened last).
        stub.get("/api/live/s2a/applying/") { call -> stub.ok(callQueue(stub, call.int("room_id"))) }
        stub.get("/api/live/s2a/callable/") { stub.ok(callQueue(stub, appRoom(stub))) }
        stub.post("/api/live/s2a/audience/apply/") { call ->
            val queue = callQueue(stub, call.int("room_id"))
            queue.removeAll { it["id"] == "viewer1" }
            if (!call.bool("is_cancel")) queue.add(mapOf("id" to "viewer1", "nickname" to "Viewer", "icon" to ""))
            stub.ok()
        }
        stub.post("/api/live/s2a/streamer/accept/") { call ->
            val roomId = appRoom(stub)
            val id = call.string("audience")
            val item = callQueue(stub, roomId).firstOrNull { it["id"] == id } ?: return@post stub.fail(6031, "not in the queue")
            callQueue(stub, roomId).remove(item)
            if (!call.bool("is_cancel")) callLinked(stub, roomId).add(id).also { pushLink(stub, roomId, id, true) }
            stub.ok()
        }
        stub.post("/api/live/s2a/streamer/kick/") { call ->
            val roomId = appRoom(stub)
            if (callLinked(stub, roomId).remove(call.string("audience"))) pushLink(stub, roomId, call.string("audience"), false)
            stub.ok()
        }
        stub.post("/api/live/s2a/audience/quit/") { call ->
            val roomId = call.int("room_id")
            val me = room(stub, roomId)["my_id"] as String
            if (!callLinked(stub, roomId).remove(me)) return@post stub.fail(6032, "not on mic")
            pushLink(stub, roomId, me, false)
            stub.ok()
        }
        // The server tells each socket the room it carries (10072); room 0 is the home socket.
        stub.ws(LIVE_WS, onOpen = { socket, url ->
            val room = url.queryParameter("room_id")?.toIntOrNull() ?: 0
            socket.send(stub.gson.toJson(mapOf("msg_id" to 10072, "body" to mapOf("data" to stub.gson.toJson(mapOf("new_room_id" to room))))))
        })
    }

    /** A room's star tasks; a test may mark one done. */
    fun starTasks(stub: BackendStub, roomId: Int) = stub.state("star_tasks") { mutableMapOf<Int, MutableList<MutableMap<String, Any>>>() }
        .getOrPut(roomId) {
            (1..3).map { mutableMapOf<String, Any>("id" to it, "gift_id" to 100 + it, "icon" to "", "progress" to it - 1, "target" to 5,
                "exp" to 10 * it, "level" to 1, "status" to 0) }.toMutableList()
        }

    /** A room's mic-link queue: two fans wait in each room at first. */
    fun callQueue(stub: BackendStub, roomId: Int) = stub.state("call_queue") { ConcurrentHashMap<Int, MutableList<Map<String, Any>>>() }
        .getOrPut(roomId) {
            CopyOnWriteArrayList(listOf(
                mapOf("id" to "fan1", "nickname" to "Fan one", "icon" to ""),
                mapOf("id" to "fan2", "nickname" to "Fan two", "icon" to "", "is_male" to false),
            ))
        }

    /** A room's viewers on mic, in the order they were linked. */
    fun callLinked(stub: BackendStub, roomId: Int) = stub.state("call_linked") { ConcurrentHashMap<Int, MutableList<String>>() }
        .getOrPut(roomId) { CopyOnWriteArrayList() }

    /** The room that the app is in: the one it joined, or opened the live socket of, last. */
    private fun appRoom(stub: BackendStub): Int = stub.requests.reversed().firstNotNullOfOrNull {
        Regex("""^GET /(?:api/live/room/(\d+)/join/|ws/live/\?room_id=(\d+))""").find(it)?.groupValues?.drop(1)?.first { g -> g.isNotEmpty() }?.toInt()
    } ?: 0

    /** Tells the room that [audience]'s mic link connected or finished (S2AConnectStatus, message 10066). */
    private fun pushLink(stub: BackendStub, roomId: Int, audience: String, connect: Boolean) {
        val sid = "s2a_${roomId}_$audience"
        val status = mapOf("room_id" to roomId, "audience" to audience, "status" to if (connect) 1 else 4, "sid" to sid,
            "pull_url" to "${stub.baseUrl}live/$sid.flv", "position" to callLinked(stub, roomId).indexOf(audience) + 1)
        stub.send(LIVE_WS, stub.gson.toJson(mapOf("msg_id" to 10066, "body" to mapOf("data" to stub.gson.toJson(status)))))
    }

    private fun supporters(side: String, n: Int) = (1..n).map {
        mapOf("id" to "$side$it", "ranking" to it, "score" to (n - it + 1) * 100, "nickname" to "Fan $side$it", "icon" to "")
    }
}
