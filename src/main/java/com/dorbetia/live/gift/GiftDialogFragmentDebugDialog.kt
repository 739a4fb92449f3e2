/*
 * Debug helper that opens an icon-picking debug dialog and then previews a gift description in the
 * given gift dialog fragment. It builds the description item from the current gift's id, fixed
 * text and the icon the debug dialog hands back. The preview is shown through the fragment's own
 * showGiftDescView.
 */
package com.dorbetia.live.gift

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.R
import com.dorbetia.honour.noble.ui.dialog.IconDebugDialog
import com.dorbetia.live.bean.gift.Gift
import com.dorbetia.live.bean.gift.GiftDescItem

object GiftDialogFragmentDebugDialog {

    class Builder(val context: Context, val currentGift: Gift, val giftDialogFragment: GiftDialogFragment) {
        val builder: MaterialDialog.Builder = MaterialDialog.Builder(context)
        fun show(): MaterialDialog {
            return IconDebugDialog.Builder(context)
                .show {
                    val item = GiftDescItem().also { item ->
                        item.giftId = currentGift.id
                        item.text = "礼物说明_012345"
                        item.icon = it
                    }
                    // The fragment's existing description view is hidden first; if the fragment
                    // has no view yet, this is skipped silently.
                    giftDialogFragment.view?.findViewById<View>(R.id.gift_desc_view)?.visibility = View.GONE
                    giftDialogFragment.showGiftDescView(currentGift, item)
                }
        }
    }
}
