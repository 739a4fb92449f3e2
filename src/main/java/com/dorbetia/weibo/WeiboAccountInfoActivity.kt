/*
 * Shows a Weibo account as one padded line of text. launch puts the id, the self flag and the
 * source's enum name into the intent. onCreate reads the id (empty when absent) and the flag
 * (false when absent) to pick the string.
 */
package com.dorbetia.weibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.weibo.stat.WeiboReportSource

/** A Weibo account's page (the user's own when [EXTRA_IS_SELF]). */
class WeiboAccountInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ACCOUNT_ID) ?: ""
        val self = intent.getBooleanExtra(EXTRA_IS_SELF, false)
        setContentView(TextView(this).apply {
            text = getString(if (self) R.string.weibo_my_account else R.string.weibo_account, id)
            // setPadding takes pixels, not dp.
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        const val EXTRA_ACCOUNT_ID = "extra_account_id"
        const val EXTRA_IS_SELF = "extra_is_self"
        const val EXTRA_SOURCE = "extra_source"

        @JvmStatic
        fun launch(context: Context, accountId: String, isSelf: Boolean, source: WeiboReportSource) {
            val intent = Intent(context, WeiboAccountInfoActivity::class.java).putExtra(EXTRA_ACCOUNT_ID, accountId)
                .putExtra(EXTRA_IS_SELF, isSelf).putExtra(EXTRA_SOURCE, source.name)
            // Starting from a non-Activity context needs a new task, as RouterHolder also does.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
