// Backend stand-in area: the decoration mall (avatar frames: list, buy with diamonds, wear) and the noble levels (list, order, buy with diamonds).
package backend

/**
 * Buying takes the diamonds of [PayRoutes.account]; an order for a card payment stays unpaid (the
 * pay channels answer unpaid here).
 */
object HonourRoutes : BackendStub.Area {
    fun headdresses(stub: BackendStub) = stub.state("honour_headdresses") {
        (1..6).map {
            mutableMapOf<String, Any>(
                "decor_id" to it, "name" to "Frame $it", "icon" to "", "diamonds" to it * 100, "days" to 30,
                "is_owned" to false, "is_wearing" to false,
            )
        }.toMutableList()
    }

    fun nobles(stub: BackendStub) = stub.state("honour_nobles") {
        listOf("Knight", "Baron", "Viscount", "Earl").mapIndexed { i, name ->
            val level = i + 1
            mutableMapOf<String, Any>(
                "level" to level, "name" to name, "icon" to "", "left_days" to 0,
                "benefits" to (1..level + 3).map { mapOf("icon" to "", "title" to "$name benefit $it") },
                "mount" to mapOf("svga" to ""),
                "pay_info" to payInfo(level, true),
            )
        }.toMutableList()
    }

    fun nobleOrders(stub: BackendStub) = stub.state("honour_noble_orders") { mutableListOf<MutableMap<String, Any>>() }

    private fun payInfo(level: Int, firstBuy: Boolean): Map<String, Any> {
        val first = level * 1000
        val normal = level * 1500
        return mapOf(
            "id" to level, "is_first_buy" to firstBuy, "first_price" to first, "normal_price" to normal,
            "cur_price" to if (firstBuy) first else normal, "first_pay_diamonds" to first / 10,
            "normal_pay_diamonds" to normal / 10, "pay_diamonds" to (if (firstBuy) first else normal) / 10,
        )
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

        stub.get("/api/honour/noble/info/") { stub.ok(nobles(stub)) }
        stub.post("/api/honour/noble/order/") { call ->
            val noble = nobleOf(stub, call.int("pay_info_id")) ?: return@post stub.fail(404, "no such noble")
            @Suppress("UNCHECKED_CAST") val info = noble["pay_info"] as Map<String, Any>
            val list = nobleOrders(stub)
            val order = mutableMapOf<String, Any>(
                "pay_id" to "noble_${list.size + 1}", "room_id" to call.int("room_id"), "price" to info["cur_price"]!!,
                "pay_way" to call.string("pay_way"), "status" to "unpaid",
            )
            order["pay_info"] = "noble:${order["pay_id"]}:${info["cur_price"]}"
            list.add(order)
            stub.ok(order)
        }
        stub.post("/api/honour/noble/buy_by_diamonds/") { call ->
            val noble = nobleOf(stub, call.int("pay_info_id")) ?: return@post stub.fail(404, "no such noble")
            @Suppress("UNCHECKED_CAST") val info = noble["pay_info"] as Map<String, Any>
            val price = info["pay_diamonds"] as Int
            if (call.int("diamonds") != price) return@post stub.fail(1104, "price changed")
            if (diamonds(stub) < price) return@post stub.fail(1101, "not enough diamonds")
            PayRoutes.account(stub)["diamonds"] = diamonds(stub) - price
            noble["left_days"] = (noble["left_days"] as Int) + 30
            noble["pay_info"] = payInfo(noble["level"] as Int, false)
            stub.ok(mapOf("account_info" to PayRoutes.account(stub), "ori_diamonds" to price))
        }
    }

    private fun nobleOf(stub: BackendStub, payInfoId: Int) =
        nobles(stub).firstOrNull { (it["pay_info"] as Map<*, *>)["id"] == payInfoId }
}
