// Backend stand-in area: noble purchases (an unpaid order for a pay channel, or a payment in the account's diamonds).
package backend

/** Noble prices by pay-info id (fen, diamonds), and the purchases made with diamonds. */
object NobleRoutes : BackendStub.Area {
    private val PRICES = mapOf(1 to Pair(3000, 300), 2 to Pair(10000, 1000), 3 to Pair(50000, 5000))

    fun bought(stub: BackendStub) = stub.state("noble_bought") { mutableListOf<Map<String, Any>>() }

    override fun register(stub: BackendStub) {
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
            bought(stub).add(mapOf("pay_info_id" to call.int("pay_info_id"), "room_id" to call.int("room_id")))
            stub.ok(mapOf("ori_diamonds" to diamonds, "account_info" to account))
        }
    }
}
