// Backend stand-in area: live account cards, with each account's streamer level, and my level page.
package backend

object AccountRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.get("/api/account/card/") { call ->
            val id = call.string("account_id")
            if (id.isEmpty()) return@get stub.fail(400, "account_id missing")
            val level = levels(stub).getOrPut(id) { mutableMapOf("level" to 3, "exp" to 120, "req_exp" to 300, "name" to "Rising star") }
            stub.ok(mapOf("id" to id, "nickname" to "User $id", "streamer_level" to level, "in_my_black" to (id in blacklist(stub))))
        }

        stub.get("/api/account/level/") {
            stub.ok(mapOf("account_fortune_info" to mapOf("items" to fortunes(stub)), "benefits" to benefits(stub)))
        }
    }

    /** My fortune figures; a run may change them. */
    fun fortunes(stub: BackendStub) = stub.state("account_fortunes") {
        mutableListOf(mapOf("name" to "Diamonds sent", "value" to "1200"), mapOf("name" to "Level", "value" to "LV.3"))
    }

    /** The level benefits; a run may change them. */
    fun benefits(stub: BackendStub) = stub.state("account_benefits") {
        (1..8).map { mapOf("name" to "Benefit $it", "level" to it * 2, "is_unlock" to (it <= 2)) }.toMutableList()
    }

    /** Streamer levels by account id; a run may set one. */
    fun levels(stub: BackendStub) = stub.state("account_levels") { mutableMapOf<String, MutableMap<String, Any>>() }

    fun blacklist(stub: BackendStub) = stub.state("account_blacklist") { mutableSetOf<String>() }
}
