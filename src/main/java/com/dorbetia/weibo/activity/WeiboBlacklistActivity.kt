/*
 * Blacklist page whose only code is a static start that Java can call directly.
 */
package com.dorbetia.weibo.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The Weibo blacklist.
 */
class WeiboBlacklistActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No new-task flag is added, so it needs an Activity context.
            context.startActivity(Intent(context, WeiboBlacklistActivity::class.java))
        }
    }
}
