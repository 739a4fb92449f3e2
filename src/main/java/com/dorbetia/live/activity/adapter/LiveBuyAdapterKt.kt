package com.dorbetia.live.activity.adapter

import android.live.support.v7.widget.AdapterCompact
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.fen2yuan
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayInfoType
import com.dorbetia.live.databinding.ItemLiveBuyBinding

/**
 * The grid of recharge packages (and the custom-amount entry); one of them is selected, and a tap
 * selects it and tells the click listener.
 */
class LiveBuyAdapterKt : AdapterCompact<PayInfoItem, LiveBuyAdapterKt.Holder>() {
    private var inDialog = false
    private var selected = -1

    class Holder(val binding: ItemLiveBuyBinding) : RecyclerView.ViewHolder(binding.root)

    fun setInDialog(inDialog: Boolean) {
        this.inDialog = inDialog
    }

    /**
     * Takes the list and selects back from the amount (fen): the package of that price, else the
     * custom entry when an amount is given, else the first package. The selection is clicked so
     * the screen takes it.
     */
    fun setDataByReverse(list: List<PayInfoItem>, amount: Int) {
        setData(list)
        var index = list.indexOfFirst { it.type != PayInfoType.CUSTOM && amount > 0 && it.price == amount }
        if (index < 0 && amount > 0) index = list.indexOfFirst { it.type == PayInfoType.CUSTOM }
        if (index < 0 && list.isNotEmpty()) index = 0
        selected = index
        notifyDataSetChanged()
        if (index >= 0) perfItemClick(list[index], index)
    }

    /** Selects the custom entry for an amount that is set from outside (-1 when out of range). */
    fun updateSelectedCustomAmount(amount: Int) {
        val index = (0 until itemCount).firstOrNull { getItem(it)?.type == PayInfoType.CUSTOM } ?: return
        select(index)
    }

    private fun select(index: Int) {
        val old = selected
        selected = index
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(index)
        getItem(index)?.let { perfItemClick(it, index) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemLiveBuyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.flRoot.layoutParams.height = (if (inDialog) 64 else 76).dp2px()
        return Holder(binding)
    }

    override fun bindViewHolder(holder: Holder, item: PayInfoItem, pos: Int) {
        val b = holder.binding
        val context = b.root.context
        b.flRoot.setBackgroundResource(if (pos == selected) R.drawable.shape_pay_item_selected else R.drawable.shape_pay_item_normal)
        if (item.type == PayInfoType.CUSTOM) {
            b.tvCount.setText(R.string.live_custom_amount)
            b.tvAmount.text = ""
            b.llExtra.visibility = View.GONE
        } else {
            b.tvCount.text = item.diamonds.toString()
            b.tvAmount.text = rtl("¥" + item.price.fen2yuan())
            b.llExtra.visibility = if (item.extraDiamonds > 0) View.VISIBLE else View.GONE
            b.tvExtra.text = context.getString(R.string.live_extra_diamonds, item.extraDiamonds)
        }
        b.root.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) select(index)
        }
    }
}
