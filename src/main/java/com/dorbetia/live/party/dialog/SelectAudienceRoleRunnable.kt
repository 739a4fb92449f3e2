/*
 * Asks which identity to act as and resumes the waiting continuation with a matching AccountItem.
 * PartyDebugDialog.Builder.selectAudienceRole posts it to the main thread and blocks until this
 * resumes.
 */
package com.dorbetia.live.party.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.dao.DataJavaModule
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SelectAudienceRoleRunnable(
    private val continuation: Continuation<AccountItem>,
    private val builder: PartyDebugDialog.Builder) : Runnable {
    override fun run() {
        MaterialDialog.Builder(builder.context)
            .items("自己", "其他观众")
            .itemsCallback(object : MaterialDialog.ListCallback {
                override fun onSelection(
                    dialog: MaterialDialog,
                    view: View?,
                    which: Int,
                    text: CharSequence?
                ) {
                    // "自己" builds the current user's account from the room's myId and the stored
                    // nickname. Any other choice builds a random account, so id "123" gives
                    // nickname "用户123".
                    val account = when (text) {
                        "自己" -> {
                            val user = DataJavaModule.getUserInfo()
                            AccountItem(builder.roomDetail.myId, user.nickname)
                        }
                        else -> {
                            val accountId = builder.randomAccountId()
                            AccountItem(accountId, "用户$accountId", PartyDebugDialog.avatars.random())
                        }
                    }
                    // Resumes the thread blocked in selectAudienceRole with the built account.
                    continuation.resume(account)
                }

            })
            .title("选择身份")
            .show()
    }

}
