package com.dorbetia.live.push.activity.profit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.push.R
import com.dorbetia.live.push.viewmodel.ProfitViewModel
import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg

/**
 * A page of the revenue screen: the rows of one kind of income, from the salary status that the
 * screen's ProfitViewModel loads (shared with the screen), or "no income yet" when it has none.
 */
abstract class IncomeFragment : Fragment(R.layout.fragment_profit_income) {
    /** The label and value rows of this kind of income. */
    protected abstract fun rows(status: LiveGiftStreamerSalaryStatusRspMsg): List<Pair<String, String>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = ViewModelProvider(requireActivity()).get(ProfitViewModel::class.java)
        show(view, model.liveGiftSalaryStatusLiveData.value?.let { rows(it) }.orEmpty())
        model.liveGiftSalaryStatusLiveData.observe(viewLifecycleOwner) { show(view, rows(it)) }
    }

    companion object {
        /** Fills fragment_profit_income's [root] with [rows]; none shows the empty text. */
        fun show(root: View, rows: List<Pair<String, String>>) {
            val container = root.findViewById<LinearLayout>(R.id.layout_income_rows)
            container.removeAllViews()
            root.findViewById<View>(R.id.tv_income_empty).isVisible = rows.isEmpty()
            val dim = root.context.getColor(R.color.profit_text_dim)
            rows.forEach { (label, value) ->
                container.addView(LinearLayout(root.context).apply {
                    setPadding(0, 12, 0, 12)
                    addView(TextView(context).apply { text = label; setTextColor(dim) },
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                    addView(TextView(context).apply { text = value; setTextColor(0xFFFFFFFF.toInt()); gravity = Gravity.END })
                })
            }
        }
    }
}
