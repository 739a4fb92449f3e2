package com.dorbetia.live.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dorbetia.live.base.api.AccountApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.databinding.DialogLiveUserCardBinding
import com.dorbetia.live.widget.dialog.card.UserCardGuideDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A user's card in a room, opened from a row or an avatar that shows the user: the account's card
 * from the server, and a guide to the avatar the first time.
 */
class UserCardDialog @JvmOverloads constructor(
    context: Context,
    val accountId: String,
    val type: Int = 0,
    val roomDetail: RoomDetail? = null,
    val isManager: IsManager? = null,
    val source: String = "",
    val isAnchor: Boolean = false,
    val isAudienceLink: Boolean = false,
) : BottomSheetDialog(context) {
    val binding = DialogLiveUserCardBinding.inflate(LayoutInflater.from(context))
    var account: AccountCard? = null
        private set
    private var request: Disposable? = null

    init {
        binding.tvName.text = accountId
        setContentView(binding.root)
        request = ZvodRetrofit.proxy2(AccountApi::class.java).accountCard(accountId, roomDetail?.room?.id ?: 0, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAccount(it) }, { })
        setOnDismissListener { request?.dispose() }
    }

    private fun onAccount(card: AccountCard) {
        account = card
        binding.tvName.text = card.nickname
        // The guide to the avatar shows on the first card only.
        if (MMKVUtils.getInstance().getString(KEY_GUIDE_SHOWN) == null) {
            MMKVUtils.getInstance().put(KEY_GUIDE_SHOWN, "1")
            UserCardGuideDialog(card, binding).show()
        }
    }

    companion object {
        const val KEY_GUIDE_SHOWN = "user_card_avatar_guide_shown"
    }
}
