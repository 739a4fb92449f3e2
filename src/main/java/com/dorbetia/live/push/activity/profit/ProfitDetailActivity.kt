/*
 * Shows the streamer's salary details in the income-page layout, set under a navigation bar in a
 * vertical column. It observes the ProfitViewModel's salary status, fills the page with
 * IncomeFragment.show on success and closes the screen on error. Only after that does it ask the
 * model to load.
 */
package com.dorbetia.live.push.activity.profit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar
import com.dorbetia.live.push.R
import com.dorbetia.live.push.viewmodel.ProfitViewModel
import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg
import java.util.Locale

/** The details of the revenue of one [Type]: for money, the salary and the rules of withdrawing it. */
class ProfitDetailActivity : RTLSupportActivity() {
    enum class Type { TYPE_MONEY }

    /**
     * The model is lazy, so it is taken from this activity's ViewModelProvider on first use in
     * onCreate, after construction.
     */
    private val model by lazy {
        ViewModelProvider(this).get(ProfitViewModel::class.java).with(this, UiDelegateImpl(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.live_push_profit_detail_title)
        val page = layoutInflater.inflate(R.layout.fragment_profit_income, null)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(NavigationBar(context))
            addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        model.liveGiftSalaryStatusLiveData.observeState(this) {
            onSuccess { IncomeFragment.show(page, moneyRows(it)) }
            onError { finish() }
        }
        model.streamerSalaryStatus()
    }

    private fun moneyRows(s: LiveGiftStreamerSalaryStatusRspMsg): List<Pair<String, String>> {
        // Amounts are in cents. For example, 12345 becomes 123.45 and is placed in fmt_rmb.
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
        val yuan = { cents: Int -> getString(R.string.fmt_rmb, String.format(Locale.ENGLISH, "%.2f", cents / 100.0)) }
        // The list has four fixed rows, with the withdraw days joined by a comma and a space. Then
        // comes one row per extra reward, using its title and message. Last comes a tips row, only
        // when tips is non-empty.
        return listOf(
            getString(R.string.live_push_profit_withdrawable) to yuan(s.salary),
            getString(R.string.live_push_profit_min_salary) to yuan(s.minSalary),
            getString(R.string.live_push_profit_withdraw_times) to getString(R.string.fmt_profit_times, s.withdrawTimes, s.totalTimes),
            getString(R.string.live_push_profit_withdraw_days) to s.days.joinToString(", "),
        ) + s.extraRewards.map { it.title to it.message } +
            listOfNotNull(s.tips.takeIf { it.isNotEmpty() }?.let { getString(R.string.live_push_profit_tips) to it })
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, type: Type) {
            context.startActivity(Intent(context, ProfitDetailActivity::class.java))
        }
    }
}
