/*
 * Full-screen picture page: launch packs the url, the name and the flags into the intent, and
 * onCreate shows the name as the title and loads the url with Glide.
 */
package com.lorrelix.social.xjfad.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.im.databinding.ActivityImagePreviewBinding
import com.lorrelix.social.base.ext.gone

/** Shows one picture of a chat full screen. */
class PictureViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The title is the name extra passed to launch, null when none was given.
        title = intent.getStringExtra(EXTRA_NAME)
        // Glide loads straight into the view, so the layout's progress circle and text stay
        // hidden.
        binding.progressCircular.gone()
        binding.progressText.gone()
        binding.backBtn.setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra(EXTRA_URL)).into(binding.imageShowview)
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_POSITION = "extra_position"
        const val EXTRA_IS_CHAT = "extra_is_chat"
        const val EXTRA_SAFE = "extra_safe"

        /**
         * isChat defaults to false; every argument goes into the intent under the EXTRA_ keys
         * above.
         */
        @JvmStatic
        fun launch(activity: Activity, position: Int, name: String?, url: String?, safe: Boolean, isChat: Boolean = false) {
            activity.startActivity(
                Intent(activity, PictureViewActivity::class.java).putExtra(EXTRA_POSITION, position).putExtra(EXTRA_NAME, name)
                    .putExtra(EXTRA_URL, url).putExtra(EXTRA_SAFE, safe).putExtra(EXTRA_IS_CHAT, isChat)
            )
        }
    }
}
