// Backend stand-in area: the noble levels and their purchases (an unpaid order for a pay channel, or a payment in the account's diamonds).
package backend

/** Noble prices by pay-info id (fen, diamonds), and the purchases made with diamonds. */
object NobleRoutes : BackendStub.Area {
    private val PRICES = mapOf(1 to Pair(3000, 300), 2 to Pair(10000, 1000), 3 to Pair(50000, 5000))

    fun bought(stub: BackendStub) = stub.state("noble_bought") { mutableListOf<Map<String, Any>>() }

    /** The levels as listed (pay-info id = level); a diamond purchase adds 30 days to one. */
    fun nobles(stub: BackendStub) = stub.state("noble_levels") {
        listOf("Knight", "Baron", "Earl").mapIndexed { i, name ->
            val (price, diamonds) = PRICES.getValue(i + 1)
            mutableMapOf<String, Any>(
                "level" to i + 1, "name" to name, "icon" to "", "left_days" to 0,
                "benefits" to (1..i + 4).map { mapOf("icon" to "", "title" to "$name privilege $it", "desc" to "What $name privilege $it gives") },
                "mount" to mapOf("svga" to ""),
                "pay_info" to mapOf(
                    "id" to i + 1, "is_first_buy" to true, "first_price" to price, "normal_price" to price,
                    "first_pay_diamonds" to diamonds, "normal_pay_diamonds" to diamonds,
                ),
            )
        }
    }

    override fun register(stub: BackendStub) {
        stub.get("/api/live/noble/info/") { stub.ok(nobles(stub)) }
        stub.post("/api/live/noble/order/") { call ->
            val (price, _) = PRICES[call.int("pay_info_id")] ?: return@post stub.fail(1301, "no such noble level")
            val list = PayRoutes.orders(stub)
            val order = mutableMapOf<String, Any>(
                "pay_id" to "order_${list.size + 1}", "room_id" to call.int("room_id"), "price" to price,
                "diamonds" to 0, "pay_way" to call.string("pay_way"), "from" to "noble", "status" to "unpaid",
            )
            order["pay_info"] = "noble:${order["pay_id"]}:$price"
            list.add(order)
            stub.ok(order)
        }
        stub.post("/api/live/noble/buy_by_diamonds/") { call ->
            val (_, diamonds) = PRICES[call.int("pay_info_id")] ?: return@post stub.fail(1301, "no such noble level")
            val account = PayRoutes.account(stub)
            val balance = account["diamonds"] as Int
            if (balance < diamonds) return@post stub.fail(1302, "not enough diamonds")
            account["diamonds"] = balance - diamonds
            nobles(stub).firstOrNull { it["level"] == call.int("pay_info_id") }?.let {
                it["left_days"] = it["left_days"] as Int + 30
                @Suppress("UNCHECKED_CAST")
                it["pay_info"] = (it["pay_info"] as Map<String, Any>) + ("is_first_buy" to false)
            }
            bought(stub).add(mapOf("pay_info_id" to call.int("pay_info_id"), "room_id" to call.int("room_id")))
            stub.ok(mapOf("ori_diamonds" to diamonds, "account_info" to account))
        }
    }
}
