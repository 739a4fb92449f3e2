// Backend stand-in area: the decoration mall's avatar frames (list, buy with diamonds, wear).
package backend

/** Buying takes the diamonds of [PayRoutes.account]. */
object HonourRoutes : BackendStub.Area {
    fun headdresses(stub: BackendStub) = stub.state("honour_headdresses") {
        (1..6).map {
            mutableMapOf<String, Any>(
                "decor_id" to it, "name" to "Frame $it", "icon" to "", "diamonds" to it * 100, "days" to 30,
                "is_owned" to false, "is_wearing" to false,
            )
        }.toMutableList()
    }

    private fun diamonds(stub: BackendStub) = (PayRoutes.account(stub)["diamonds"] as Number).toInt()

    override fun register(stub: BackendStub) {
        stub.get("/api/honour/decoration/headdress/") { stub.ok(headdresses(stub)) }
        stub.post("/api/honour/decoration/buy/") { call ->
            val item = headdresses(stub).firstOrNull { it["decor_id"] == call.int("decor_id") }
                ?: return@post stub.fail(404, "no such frame")
            if (item["is_owned"] == true) return@post stub.fail(1102, "already owned")
            val price = item["diamonds"] as Int
            if (diamonds(stub) < price) return@post stub.fail(1101, "not enough diamonds")
            PayRoutes.account(stub)["diamonds"] = diamonds(stub) - price
            item["is_owned"] = true
            stub.ok(PayRoutes.account(stub))
        }
        stub.post("/api/honour/decoration/wear/") { call ->
            val list = headdresses(stub)
            val item = list.firstOrNull { it["decor_id"] == call.int("decor_id") } ?: return@post stub.fail(404, "no such frame")
            if (item["is_owned"] != true) return@post stub.fail(1103, "not owned")
            list.forEach { it["is_wearing"] = it === item }
            stub.ok()
        }
    }
}
