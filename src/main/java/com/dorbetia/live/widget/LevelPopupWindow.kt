/*
 * Shows a streamer's level card in a dropdown popup. The card is first filled from the level
 * passed in, then refreshed from an account card fetched for the given id. show() logs a tracking
 * event, fetches the card only when needed, subscribes to room status events and anchors the
 * popup. The popup borrows the host context's lifecycle, so the LiveData observer stops with that
 * screen. Dismissing the popup unregisters it from EventBus.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.base.event.RoomStatuChangEvent
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.viewmodel.AccountViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LevelPopupWindow(
    parent: ViewGroup,
    private var level: StreamerLevelItem,
    private var id: String,
    private var from: String
) : PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), LifecycleOwner {
    private val context: Context = parent.context
    private val accountViewModel = AccountViewModel()

    init {
        init(context)
    }

    private fun init(context: Context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_level, null)
        contentView.findViewById<LevelView>(R.id.ll_info).setStreamerLevel(level)
        this.isOutsideTouchable = true
        this.isFocusable = true
        // A background drawable is set so that touches outside the popup can dismiss it.
        this.setBackgroundDrawable(BitmapDrawable())
        // Room status events reach the popup only while it is shown.
        setOnDismissListener { EventBus.getDefault().unregister(this) }
        observe()
    }

    fun show(anchor: View) {
        val data = SaData()
        data.putString(SaCol.FROM, from)
        SaUtils.track(SaPage.broadcasterLevelClick, data)
        // A new fetch happens only when no card is cached yet or the cached card belongs to a
        // different id; a matching card is reused as is.
        if (accountViewModel.accountCardLiveData.value != null) {
            val accountCard: AccountCard = accountViewModel.accountCardLiveData.value!!
            if (accountCard.id != id) {
                accountViewModel.getAccountCard(id)
            }
        } else {
            accountViewModel.getAccountCard(id)
        }

        // The check keeps a second show() from registering twice, since EventBus rejects duplicate
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The popup is shifted 55dp to the left of the anchor's left edge.
        showAsDropDown(anchor, -dp2px(55), 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomStatuChange(event: RoomStatuChangEvent) {
        // Only status 2 closes the popup; other statuses leave it open.
        if (event.status == 2) {
            dismiss()
        }
    }

    private fun observe() {
        // Each card the view model emits replaces the level shown in the view.
        accountViewModel.accountCardLiveData.observe(this, DefaultObserver<AccountCard> {
            val ll_info = contentView.findViewById<LevelView>(R.id.ll_info)
            ll_info?.setStreamerLevel(it.streamerLevel)
        })
    }

    /**
     * The context must implement LifecycleOwner, or this cast throws.
     */
    override fun getLifecycle(): Lifecycle = (context as LifecycleOwner).lifecycle
}
