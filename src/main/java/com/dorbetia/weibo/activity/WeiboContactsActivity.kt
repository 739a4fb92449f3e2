/*
 * Opens an account's fans or follow list; start packs the account id, the list type and the self
 * flag into the intent under the KEY_ constants.
 */
package com.dorbetia.weibo.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The fans (type 1) or follow (type 0) list of a Weibo account.
 */
class WeiboContactsActivity : AppCompatActivity() {
    companion object {
        const val KEY_ACCOUNT_ID = "account_id"
        const val KEY_TYPE = "type"
        const val KEY_IS_SELF = "is_self"

        @JvmStatic
        fun start(context: Context, accountId: String, type: Int, isSelf: Boolean) {
            // No new-task flag is added, so callers must pass an Activity context.
            context.startActivity(Intent(context, WeiboContactsActivity::class.java)
                .putExtra(KEY_ACCOUNT_ID, accountId)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_IS_SELF, isSelf))
        }
    }
}
