/*
 * Lists the stored GIF urls, one per line, in a plain padded text view, or shows a no-GIF message
 * when there are none.
 */
package com.lorrelix.social.xjfad.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.base.bean.UserType
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.manager.emoji.EmojiDAO

/** The user's own GIF emoji (those added from chats). */
class EditGifActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here, so the list does not refresh while the page is open.
        val gifs = EmojiDAO().all()
        setContentView(TextView(this).apply {
            text = if (gifs.isEmpty()) getString(R.string.social_no_own_gif) else gifs.joinToString("\n")
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        const val EXTRA_USER_TYPE = "extra_user_type"

        @JvmStatic
        fun launch(activity: Activity, userType: UserType) {
            // The user type travels as its enum name string.
            activity.startActivity(Intent(activity, EditGifActivity::class.java).putExtra(EXTRA_USER_TYPE, userType.name))
        }
    }
}
