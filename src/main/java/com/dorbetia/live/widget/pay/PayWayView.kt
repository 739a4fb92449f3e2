/*
 * Each call of setPayWays rebuilds one TextView row per item in list order, so a child's index
 * matches its item's index in payWays; select relies on that to color the chosen row and to look
 * up the item it passes on. Subclasses change only each row's layout params, through itemParams.
 */
package com.dorbetia.live.widget.pay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.abc.def.ghi.ISelectPayWay
import com.dorbetia.live.R
import com.dorbetia.live.bean.buy.PayWayItem
import com.dorbetia.live.pay.PayCustomCallback

/**
 * The pay ways to choose from, one under the other. The pay layer fills it through payCallback;
 * the first way is chosen, and a tap chooses another; the listener hears each choice.
 */
open class PayWayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    interface Listener {
        fun onPayWayClick(payWay: PayWayItem)
    }

    private var listener: Listener? = null
    private var payWays: List<PayWayItem> = emptyList()
    /**
     * Index into payWays of the chosen way, -1 when none.
     */
    private var selected = -1

    val payCallback: PayCustomCallback = object : PayCustomCallback {
        override fun onPayWays(payWays: List<PayWayItem>) = setPayWays(payWays)
    }

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setPayWays(list: List<PayWayItem>) {
        payWays = list
        removeAllViews()
        // Ten dp in pixels, and rows get twice that at the sides; at density 2 that is 20 px top
        // and bottom and 40 px left and right.
        val pad = (10 * resources.displayMetrics.density).toInt()
        list.forEachIndexed { index, item ->
            val view = TextView(context).apply {
                text = context.getString(nameOf(item))
                setTextColor(Color.parseColor("#222222"))
                setPadding(pad * 2, pad, pad * 2, pad)
                setOnClickListener { select(index) }
            }
            addView(view, itemParams())
        }
        // The old index is dropped before reselecting, so an empty list leaves nothing chosen and
        // the listener is not called.
        selected = -1
        if (list.isNotEmpty()) select(0)
    }

    protected open fun itemParams() = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        topMargin = (6 * resources.displayMetrics.density).toInt()
    }

    /**
     * Null while nothing is chosen, since getOrNull turns -1 into null.
     */
    fun getSelected(): PayWayItem? = payWays.getOrNull(selected)

    private fun select(index: Int) {
        selected = index
        for (i in 0 until childCount) {
            getChildAt(i).setBackgroundResource(if (i == index) R.drawable.shape_pay_item_selected else R.drawable.shape_pay_item_normal)
        }
        // Fires on the automatic first choice as well as on taps.
        listener?.onPayWayClick(payWays[index])
    }

    private fun nameOf(item: PayWayItem) = when (item.type) {
        ISelectPayWay.PayWay.WE_CHAT_PAY -> R.string.live_pay_way_wechat
        ISelectPayWay.PayWay.ALI_PAY -> R.string.live_pay_way_alipay
        ISelectPayWay.PayWay.GOOGLE_PAY -> R.string.live_pay_way_google
    }
}
