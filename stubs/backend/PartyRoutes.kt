// Backend stand-in area: the party room (seat applies, invites, seat and member switches, room party settings).
package backend

/**
 * Keeps, per room, the pending applies, the seats (who sits where, with its switches) and the
 * anchor's four settings. The caller is the account named by the "account_id" header or query
 * (the live room's "viewer1" when none is given).
 */
object PartyRoutes : BackendStub.Area {
    class Seat(val seatNo: Int) {
        var status = 0
        var account: Map<String, String>? = null
        var sid = ""
        var seatOpenMic = true
        var seatOpenCamera = true
        var memberOpenMic = true
        var memberOpenCamera = true
        var applying: Map<String, Any>? = null

        fun clear() { status = 0; account = null; sid = ""; applying = null }
    }

    class Room {
        val applies = mutableListOf<MutableMap<String, Any>>()
        /** The seat invitations that users on seats sent to the room: seat number to the inviter. */
        val seatInvites = HashMap<Int, Map<String, String>>()
        val seats = List(6) { Seat(it) }

        /** Takes back [accountId]'s apply and frees the seat that it held. */
        fun withdraw(accountId: String) {
            applies.removeAll { (it["account"] as Map<*, *>)["accountId"] == accountId }
            seats.filter { it.applying != null && it.account?.get("accountId") == accountId }.forEach { it.clear() }
        }
        val config = linkedMapOf(
            "seatNeedConfirm" to true, "allowOpenCamera" to true, "allowManager" to false, "allowReceiveGift" to true,
        )
    }

    /** The viewers in the rooms that the anchor may invite. */
    fun audience(stub: BackendStub) = stub.state("party_audience") {
        mutableListOf(mapOf("accountId" to "viewer1", "nickname" to "Viewer", "icon" to ""), mapOf("accountId" to "fan", "nickname" to "Fan", "icon" to ""))
    }

    fun room(stub: BackendStub, roomId: Int): Room = stub.state("party_rooms") { HashMap<Int, Room>() }.getOrPut(roomId) { Room() }

    /** The caller: the viewer that the live room's join names (my_id), unless a header names another. */
    private fun caller(call: BackendStub.Call) = call.request.getHeader("account_id") ?: "viewer1"

    /** Sends the room's party state to the room socket (message 10091), as the server does after each change. */
    fun push(stub: BackendStub, roomId: Int) = synchronized(stub) {
        // Under the stub's lock, as its requests are: a test may push while a request changes the seats.
        val room = room(stub, roomId)
        val seats = room.seats.map {
            mapOf("seatNo" to it.seatNo, "status" to it.status, "account" to it.account, "sid" to it.sid, "applying" to it.applying, "active" to true,
                "seatOpenMic" to it.seatOpenMic, "seatOpenCamera" to it.seatOpenCamera,
                "memberOpenMic" to it.memberOpenMic, "memberOpenCamera" to it.memberOpenCamera)
        }
        val party = mapOf("status" to 1, "globalOpenCamera" to room.config["allowOpenCamera"],
            "allowReceiveGift" to room.config["allowReceiveGift"], "seats" to seats)
        stub.send(LiveRoomRoutes.LIVE_WS, stub.gson.toJson(mapOf("msg_id" to 10091, "body" to mapOf("data" to stub.gson.toJson(party)))))
    }

    private fun changed(stub: BackendStub, roomId: Int, answer: okhttp3.mockwebserver.MockResponse) = answer.also { push(stub, roomId) }

    /** Sends a party event (PartyRoomSocketListener's [msgId]) to the room socket. */
    private fun event(stub: BackendStub, msgId: Int, data: Any) =
        stub.send(LiveRoomRoutes.LIVE_WS, stub.gson.toJson(mapOf("msg_id" to msgId, "body" to mapOf("data" to stub.gson.toJson(data)))))

    private fun stream(stub: BackendStub, roomId: Int, accountId: String) =
        "party_${roomId}_$accountId".let { mapOf("isAccept" to true, "sid" to it, "pushUrl" to stub.baseUrl + "live/push/" + it) }

    override fun register(stub: BackendStub) {
        stub.get("/api/live_party/apply_list/") { stub.ok(mapOf("applies" to room(stub, it.int("room_id")).applies)) }
        // An apply holds its seat (status 1) until it is answered or taken back; the room hears of each.
        stub.get("/api/live_party/apply/") { call ->
            val room = room(stub, call.int("room_id"))
            val seat = room.seats.getOrNull(call.int("seat_no")) ?: return@get stub.fail(6078, "no such seat")
            val me = caller(call)
            if (seat.status != 0 && seat.account?.get("accountId") != me) return@get stub.fail(6079, "seat occupied")
            room.withdraw(me)
            val now = System.currentTimeMillis() / 1000
            val account = mapOf("accountId" to me, "nickname" to "User $me", "icon" to "")
            val apply = mutableMapOf<String, Any>("account" to account, "seatNo" to seat.seatNo, "applyAt" to now, "expireAt" to now + 30)
            room.applies.add(apply)
            seat.status = 1; seat.account = account; seat.applying = apply
            event(stub, 10214, apply)
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/cancel_apply/") { call ->
            val me = caller(call)
            val room = room(stub, call.int("room_id"))
            room.withdraw(me)
            event(stub, 10215, mapOf("accountId" to me))
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/apply_response/") { call ->
            val roomId = call.int("room_id")
            val room = room(stub, roomId)
            val accountId = call.string("account_id")
            val apply = room.applies.firstOrNull { (it["account"] as Map<*, *>)["accountId"] == accountId }
                ?: return@get stub.fail(6080, "the apply has ended")
            room.applies.remove(apply)
            room.seats.filter { it.applying === apply }.forEach { it.clear() }
            if (!call.bool("accept")) {
                event(stub, 10218, mapOf("roomId" to roomId, "accountId" to accountId, "isAccept" to false))
                return@get changed(stub, roomId, stub.ok(mapOf("isAccept" to false)))
            }
            val seat = room.seats.firstOrNull { it.seatNo == apply["seatNo"] && it.status == 0 }
                ?: room.seats.firstOrNull { it.status == 0 } ?: return@get changed(stub, roomId, stub.fail(6079, "seat occupied"))
            @Suppress("UNCHECKED_CAST")
            seat.account = apply["account"] as Map<String, String>
            seat.status = 2
            seat.sid = "party_${roomId}_$accountId"
            event(stub, 10218, mapOf("roomId" to roomId, "accountId" to accountId, "isAccept" to true) + stream(stub, roomId, accountId))
            changed(stub, call.int("room_id"), stub.ok(stream(stub, roomId, accountId)))
        }
        stub.get("/api/live_party/change_seat/") { call ->
            val room = room(stub, call.int("room_id"))
            val to = room.seats.getOrNull(call.int("seat_no")) ?: return@get stub.fail(6078, "no such seat")
            val from = room.seats.getOrNull(call.int("from_seat_no")) ?: return@get stub.fail(6078, "no such seat")
            if (to.status != 0) return@get stub.fail(6079, "seat occupied")
            to.account = from.account; to.status = from.status; to.sid = from.sid
            from.account = null; from.status = 0; from.sid = ""
            changed(stub, call.int("room_id"), stub.ok())
        }
        // A user on a seat invites the room to a free seat: the room's public screen hears of it (10220).
        stub.get("/api/live_party/invite_for_user/") { call ->
            val room = room(stub, call.int("room_id"))
            val me = caller(call)
            val inviter = room.seats.firstOrNull { it.status == 2 && it.account?.get("accountId") == me }?.account
                ?: return@get stub.fail(6082, "not on a seat")
            val seat = room.seats.getOrNull(call.int("seat_no")) ?: return@get stub.fail(6078, "no such seat")
            if (seat.status != 0) return@get stub.fail(6079, "seat occupied")
            room.seatInvites[seat.seatNo] = inviter
            event(stub, 10220, mapOf("account" to inviter))
            stub.ok()
        }
        stub.get("/api/live_party/cancel_invite/") { call ->
            room(stub, call.int("room_id")).seats.filter { it.status == 1 && it.account?.get("accountId") == call.string("account_id") }
                .forEach { it.status = 0; it.account = null }
            stub.ok()
        }
        stub.get("/api/live_party/invite_response/") { call ->
            val roomId = call.int("room_id")
            if (!call.bool("accept")) return@get stub.ok(mapOf("isAccept" to false))
            val seat = room(stub, roomId).seats.firstOrNull { it.status == 0 } ?: return@get stub.fail(6079, "seat occupied")
            val me = caller(call)
            seat.status = 2; seat.account = mapOf("accountId" to me, "nickname" to "User $me", "icon" to ""); seat.sid = "party_${roomId}_$me"
            changed(stub, call.int("room_id"), stub.ok(stream(stub, roomId, me)))
        }
        stub.get("/api/live_party/seat_config/") { call ->
            val seat = room(stub, call.int("room_id")).seats.getOrNull(call.int("seat_no")) ?: return@get stub.fail(6078, "no such seat")
            if (call.string("key") == "mic") seat.seatOpenMic = call.bool("open") else seat.seatOpenCamera = call.bool("open")
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/seat_disconnect/") { call ->
            room(stub, call.int("room_id")).seats.getOrNull(call.int("seat_no"))?.apply { status = 0; account = null; sid = "" }
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/member_config/") { call ->
            val seat = room(stub, call.int("room_id")).seats.getOrNull(call.int("seat_no")) ?: return@get stub.fail(6078, "no such seat")
            val open = call.bool("open")
            if (call.string("key") == "mic") {
                if (open && !seat.seatOpenMic) return@get stub.fail(6075, "the seat's mic is closed")
                seat.memberOpenMic = open
            } else {
                if (open && !seat.seatOpenCamera) return@get stub.fail(6076, "the seat's camera is closed")
                seat.memberOpenCamera = open
            }
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/leave_seat/") { call ->
            val me = caller(call)
            room(stub, call.int("room_id")).seats.filter { it.account?.get("accountId") == me }.forEach { it.status = 0; it.account = null; it.sid = "" }
            changed(stub, call.int("room_id"), stub.ok())
        }
        stub.get("/api/live_party/room_config/") { stub.ok(room(stub, it.int("room_id")).config) }
        stub.get("/api/live_party/set_room_config/") { call ->
            val config = room(stub, call.int("room_id")).config
            if (call.string("key") !in config) return@get stub.fail(6070, "unknown setting")
            config[call.string("key")] = call.bool("value")
            stub.ok()
        }
        stub.get("/api/live_party/can_invite_list/") { call ->
            val seated = room(stub, call.int("room_id")).seats.mapNotNull { it.account?.get("accountId") }
            stub.ok(mapOf("accounts" to audience(stub).filter { it["accountId"] !in seated }))
        }
        stub.get("/api/live_party/invite/") { call ->
            val roomId = call.int("room_id")
            val account = audience(stub).firstOrNull { it["accountId"] == call.string("account_id") }
                ?: return@get stub.fail(6081, "not in the room")
            val now = System.currentTimeMillis() / 1000
            val invite = mapOf("account" to account, "inviteAt" to now, "expire" to 30)
            stub.send(LiveRoomRoutes.LIVE_WS, stub.gson.toJson(mapOf("msg_id" to 10210, "body" to mapOf("data" to stub.gson.toJson(invite)))))
            stub.ok()
        }
        stub.get("/api/account/compliance/") {
            stub.ok(stub.state("compliance") { mutableMapOf("realPersonIsDone" to false, "mobileIsDone" to true, "phoneNumber" to "100") })
        }
    }
}
