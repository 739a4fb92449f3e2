/*
 * Reuses the income-page layout under a navigation bar to show two rows from the ProfitViewModel's
 * salary status: the withdrawable salary as money, and the withdraw count against the total. It
 * observes the status, fills the page on success and closes the screen on error. It starts the
 * load only after the observer is in place.
 */
package com.dorbetia.live.push.activity.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar
import com.dorbetia.live.push.R
import com.dorbetia.live.push.activity.profit.IncomeFragment
import com.dorbetia.live.push.viewmodel.ProfitViewModel
import java.util.Locale

/** The withdraw page, opened once the revenue screen's gate lets the streamer through: the salary that can be withdrawn. */
class NewWithdrawActivity : RTLSupportActivity() {
    /**
     * The model is lazy, so it is taken from this activity's provider on first use in onCreate,
     * after construction.
     */
    private val model by lazy {
        ViewModelProvider(this).get(ProfitViewModel::class.java).with(this, UiDelegateImpl(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.live_push_profit_withdraw)
        val page = layoutInflater.inflate(R.layout.fragment_profit_income, null)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(NavigationBar(context))
            addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        model.liveGiftSalaryStatusLiveData.observeState(this) {
            onSuccess {
                // The salary is divided by 100 and shown with two decimals, so 5000 shows as
                // 50.00. Locale.ENGLISH keeps the dot separator on any device locale.
                val money = String.format(Locale.ENGLISH, "%.2f", it.salary / 100.0)
                IncomeFragment.show(page, listOf(
                    getString(R.string.live_push_profit_withdrawable) to getString(R.string.fmt_rmb, money),
                    getString(R.string.live_push_profit_withdraw_times) to
                        getString(R.string.fmt_profit_times, it.withdrawTimes, it.totalTimes),
                ))
            }
            // A failed load closes the page rather than leaving it empty.
            onError { finish() }
        }
        model.streamerSalaryStatus()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewWithdrawActivity::class.java))
        }
    }
}
