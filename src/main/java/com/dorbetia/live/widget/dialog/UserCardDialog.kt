package com.dorbetia.live.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.databinding.DialogLiveUserCardBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A user's card in a room, opened from a row or an avatar that shows the user.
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

    init {
        binding.tvName.text = accountId
        setContentView(binding.root)
    }
}
