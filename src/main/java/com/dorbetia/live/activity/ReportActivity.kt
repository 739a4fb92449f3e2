package com.dorbetia.live.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.base.bean.UserType

/** Reporting an account. */
class ReportActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun launch(context: Context, nickname: String, accountId: String, from: String, userType: UserType) {
            context.startActivity(
                Intent(context, ReportActivity::class.java).putExtra("nickname", nickname).putExtra("account_id", accountId)
                    .putExtra("from", from).putExtra("user_type", userType.name)
            )
        }
    }
}
