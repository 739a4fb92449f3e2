/*
 * Lists decoration store items as grid cells and turns a tap on a cell's button into a login
 * prompt, a wear request, the recharge sheet or a purchase. setItems replaces the list, and
 * loginChanged rebinds every cell, because bind works out the button's text and enabled state from
 * the login state and the item's wearing and owned flags. Selection lives in each item's selected
 * flag, so a tap on a cell rewrites the flags of the whole list and redraws it. Successful server
 * calls reload the mall through DecorationMallActivity.refresh, and failures reach a toast through
 * onError.
 */
package com.dorbetia.live.honour.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.honour.decoration.api.DecorationApi
import com.dorbetia.honour.decoration.bean.DecorationStoreItem
import com.dorbetia.honour.decoration.bean.DecorationType
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.R
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.honour.decoration.DecorationMallActivity
import com.dorbetia.live.widget.dialog.BuyDialogKt
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The mall's grid of decorations of one [type]. A tap selects a cell; its button buys the item with
 * diamonds (a short balance opens the recharge sheet in [fm]), or wears an owned one. Logged out,
 * the button asks for login.
 */
class DecorationStoreItemAdapter(
    private val fm: FragmentManager,
    private val type: DecorationType,
) : RecyclerView.Adapter<DecorationStoreItemAdapter.VH>() {
    private var items: List<DecorationStoreItem> = emptyList()
    /**
     * A getter, so ZvodRetrofit.proxy2 is called on every use rather than once for the adapter.
     */
    private val api get() = ZvodRetrofit.proxy2(DecorationApi::class.java)

    fun setItems(list: List<DecorationStoreItem>) {
        // The adapter holds the caller's list object itself, so the selected flags set on a tap
        // are written into the caller's items too.
        items = list
        notifyDataSetChanged()
    }

    /** The buttons depend on the login. */
    fun loginChanged() = notifyDataSetChanged()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_decoration_store, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val tvName: TextView = view.findViewById(R.id.tv_name)
        private val tvPrice: TextView = view.findViewById(R.id.tv_price)
        private val tvAction: TextView = view.findViewById(R.id.tv_action)

        fun bind(item: DecorationStoreItem) {
            val context = itemView.context
            itemView.isSelected = item.selected
            ivIcon.loadImage(item.icon)
            tvName.text = item.name
            tvPrice.text = context.getString(R.string.live_decoration_price, item.diamonds, item.days)
            tvAction.setText(
                when {
                    !DataJavaModule.isLogin() -> R.string.live2_not_login_status_button
                    item.isWearing -> R.string.live_decoration_wearing
                    item.isOwned -> R.string.live_decoration_wear
                    else -> R.string.live_decoration_buy
                }
            )
            // The button is disabled only for the item a logged-in user is wearing. A worn item
            // while logged out gives !true || !false = true, so the button stays enabled and its
            // tap can lead to login.
            tvAction.isEnabled = !item.isWearing || !DataJavaModule.isLogin()
            itemView.setOnClickListener {
                // Comparing by identity marks exactly this item selected and clears every other
                // one; the full rebind then redraws the selected state of all cells.
                items.forEach { it.selected = it === item }
                notifyDataSetChanged()
            }
            tvAction.setOnClickListener { onAction(it, item) }
        }
    }

    private fun onAction(v: View, item: DecorationStoreItem) {
        if (!DataJavaModule.isLogin()) {
            LiveBridge.login?.toLogin(v.context, "装饰商城-头像框")
            return
        }
        when {
            item.isWearing -> return
            item.isOwned -> api.wear(item.decorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ DecorationMallActivity.refresh() }, ::onError)
            DataJavaModule.getUserInfo().diamonds < item.diamonds ->
                BuyDialogKt().from("装饰商城-头像框").showAllowingStateLoss(fm, "BuyDialogKt")
            else -> api.buy(item.decorId, item.diamonds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The balance returned by the purchase replaces the local one before the
                    // mall's list is reloaded.
                    DataJavaModule.updateDiamonds(it.diamonds)
                    DecorationMallActivity.refresh()
                }, ::onError)
        }
    }

    private fun onError(e: Throwable) {
        // A server error shows its prepared toast text; any other throwable shows its message.
        toast(if (e is ServerException) e.toastOrMessage else e.message)
    }
}
