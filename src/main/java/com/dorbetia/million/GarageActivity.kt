/*
 * launch puts the account id and the from-room flag into the intent; onCreate reads back only the
 * account id and writes it into the layout's account text.
 */
package com.dorbetia.million

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.R

/** The garage of an account (its lucky-box cars), opened for an account id, from a room or not. */
class GarageActivity : AppCompatBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garage)
        // A missing extra shows as empty text.
        findViewById<TextView>(R.id.tv_garage_account)!!.text = intent.getStringExtra(KEY_ACCOUNT_ID).orEmpty()
    }

    companion object {
        const val KEY_ACCOUNT_ID = "account_id"
        const val KEY_FROM_ROOM = "from_room"

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context?, accountId: String, fromRoom: Boolean = false) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, GarageActivity::class.java)
                .putExtra(KEY_ACCOUNT_ID, accountId)
                .putExtra(KEY_FROM_ROOM, fromRoom)
            // Android requires a new task when an activity is started from a context that is not
            // an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
