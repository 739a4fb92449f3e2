/*
 * Opens a live account's profile page; the static helper builds the intent and starts it from any
 * context.
 */
package com.dorbetia.live.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A live account's profile page. */
class ProfileActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun startToLive(context: Context, accountId: String, isSelf: Boolean) {
            // The extras "account_id" and "is_self" carry accountId and isSelf exactly as passed.
            context.startActivity(Intent(context, ProfileActivity::class.java).putExtra("account_id", accountId).putExtra("is_self", isSelf))
        }
    }
}
