// Backend stand-in area: live account cards, with each account's streamer level.
package backend

object AccountRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.get("/api/account/card/") { call ->
            val id = call.string("account_id")
            if (id.isEmpty()) return@get stub.fail(400, "account_id missing")
            val level = levels(stub).getOrPut(id) { mutableMapOf("level" to 3, "exp" to 120, "req_exp" to 300, "name" to "Rising star") }
            stub.ok(mapOf("id" to id, "nickname" to "User $id", "streamer_level" to level, "in_my_black" to (id in blacklist(stub))))
        }
    }

    /** Streamer levels by account id; a run may set one. */
    fun levels(stub: BackendStub) = stub.state("account_levels") { mutableMapOf<String, MutableMap<String, Any>>() }

    fun blacklist(stub: BackendStub) = stub.state("account_blacklist") { mutableSetOf<String>() }
}
