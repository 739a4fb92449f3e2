// Backend stand-in area: the live account, recharge packages and orders, charge limits with their phone check, recharge welfare.
package backend

import kotlin.random.Random

/**
 * Keeps the account (its diamonds), the orders created (all unpaid: the payment itself happens in
 * the pay channels, which answer unpaid here), the charge limit that the next check answers, the
 * SMS codes sent, and the welfare bags.
 */
object PayRoutes : BackendStub.Area {
    /** The charge limit that the check answers: code 0 lets the recharge go on. */
    class Limit(var code: Int = 0, var msg: String = "")

    fun account(stub: BackendStub) = stub.state("pay_account") {
        linkedMapOf<String, Any>("accountId" to "10001", "nickname" to "Guest", "icon" to "", "diamonds" to 120)
    }

    fun limit(stub: BackendStub) = stub.state("charge_limit") { Limit() }

    fun orders(stub: BackendStub) = stub.state("pay_orders") { mutableListOf<MutableMap<String, Any>>() }

    /** The last code sent to each phone. */
    fun smsCodes(stub: BackendStub) = stub.state("sms_codes") { HashMap<String, String>() }

    fun welfare(stub: BackendStub) = stub.state("recharge_welfare") { seedWelfare() }

    override fun register(stub: BackendStub) {
        stub.post("/api/live/account/login/") { stub.ok(account(stub)) }
        stub.get("/api/live/account/status/") { stub.ok(mapOf("diamonds" to account(stub)["diamonds"], "ban" to false)) }

        stub.get("/api/live/pay/info/") { stub.ok(PACKAGES) }
        stub.get("/api/live/pay/diamond_rule/") {
            stub.ok(mapOf("min" to 100, "max" to 500000, "rate" to 10, "extra" to 30000))
        }
        stub.post("/api/live/pay/order/") { call ->
            val price = call.int("price")
            val rule = PACKAGES.firstOrNull { it["id"] == call.int("pay_info_id") }
            // A package's price and diamonds are the server's; a custom amount is priced by the rule.
            val (p, d) = if (rule != null) Pair(rule["price"] as Int, rule["diamonds"] as Int) else Pair(price, price / 10)
            if (p < 100 || p > 500000) return@post stub.fail(1012, "invalid amount")
            val list = orders(stub)
            val order = mutableMapOf<String, Any>(
                "pay_id" to "order_${list.size + 1}", "price" to p, "diamonds" to d,
                "pay_way" to call.string("pay_way"), "from" to call.string("from"), "status" to "unpaid",
            )
            order["pay_info"] = "${order["pay_way"]}:${order["pay_id"]}:$p"
            list.add(order)
            stub.ok(order)
        }

        stub.get("/api/live/pay/charge_limit/") {
            val l = limit(stub)
            if (l.code != 0) stub.fail(l.code, l.msg) else stub.ok()
        }
        stub.post("/api/live/pay/charge_limit/send_code/") { call ->
            val phone = call.string("phone")
            if (phone.length != 11 || !phone.all { it.isDigit() }) return@post stub.fail(1014, "invalid phone number")
            smsCodes(stub)[phone] = Random.nextInt(100000, 1000000).toString()
            stub.ok()
        }
        stub.post("/api/live/pay/charge_limit/check_phone/") { call ->
            val phone = call.string("phone")
            if (smsCodes(stub)[phone] != call.string("code")) return@post stub.fail(1016, "wrong verification code")
            smsCodes(stub).remove(phone)
            limit(stub).code = 0
            stub.ok()
        }

        stub.get("/api/live/recharge_reward/config/") { stub.ok(mapOf("has_config" to welfare(stub).isNotEmpty())) }
        stub.get("/api/live/recharge_reward/info/") { stub.ok(welfare(stub)) }
    }

    private val PACKAGES = listOf(
        pkg(1, 600, 60, 0), pkg(2, 3000, 300, 0), pkg(3, 6800, 680, 20),
        pkg(4, 9800, 980, 50), pkg(5, 19800, 1980, 120), pkg(6, 51800, 5180, 400),
    )

    private fun pkg(id: Int, price: Int, diamonds: Int, extra: Int) =
        mapOf("id" to id, "type" to "NORMAL", "price" to price, "diamonds" to diamonds, "extra_diamonds" to extra)

    private fun seedWelfare(): MutableList<Map<String, Any>> {
        fun award(name: String, worth: Int) = mapOf("name" to name, "desc" to "x1", "worth" to worth, "icon" to "")
        fun bag(id: Int, name: String, period: Int, money: Int, worth: Int) = mapOf(
            "id" to id, "name" to name, "period_type" to period, "status" to 0, "money" to money,
            "short_of_money" to money, "total_worth" to worth,
            "awards" to listOf(award("Avatar frame", worth / 2), award("Entrance effect", worth / 4), award("Badge", worth / 4)),
        )
        return mutableListOf(
            bag(1, "First", 4, 6, 60), bag(2, "Daily", 1, 30, 100), bag(3, "Weekly", 2, 100, 300), bag(4, "Monthly", 3, 500, 1000),
        )
    }
}
