// Backend stand-in area: the streamer's revenue (salary status with the withdraw flag, income roles).
package backend

import java.util.Locale

object ProfitRoutes : BackendStub.Area {
    /** The streamer's salary (in hundredths of a yuan), gemstones, withdrawals of the month and roles. */
    class Salary {
        var salary = 12345
        var minSalary = 10000
        var gemstones = 2468
        var activeGemstones = 2000
        var nobleGemstones = 468
        var withdrawTimes = 1
        var totalTimes = 4
        var days = listOf(1, 15)
        var guild = true
        var broker = false
    }

    fun salary(stub: BackendStub): Salary = stub.state("profit_salary") { Salary() }

    override fun register(stub: BackendStub) {
        stub.get("/api/live/gift/streamer/salary_status/") {
            val s = salary(stub)
            // A withdrawal needs at least the least salary and one withdrawal left this month.
            val msg = when {
                s.salary < s.minSalary ->
                    String.format(Locale.ENGLISH, "You can withdraw from ¥%.2f on", s.minSalary / 100.0)
                s.withdrawTimes >= s.totalTimes -> "You have no withdrawals left this month"
                else -> ""
            }
            stub.ok(mapOf(
                "salary" to s.salary, "min_salary" to s.minSalary, "gemstones" to s.gemstones,
                "active_gemstones" to s.activeGemstones, "noble_gemstones" to s.nobleGemstones,
                "withdraw_times" to s.withdrawTimes, "total_times" to s.totalTimes, "days" to s.days,
                "enabled" to msg.isEmpty(), "msg" to msg, "tips" to "",
                "extra_rewards" to listOf(mapOf("icon_url" to "", "title" to "Weekly star", "message" to "+200 gemstones")),
            ))
        }
        stub.get("/api/live/gift/salary/role/") {
            val s = salary(stub)
            stub.ok(mapOf("guild" to s.guild, "broker" to s.broker))
        }
    }
}
