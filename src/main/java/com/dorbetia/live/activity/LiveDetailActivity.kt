package com.dorbetia.live.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.fragment.LiveDetailPullFragment

/**
 * The live room screen, opened with the room's id (extra "roomId", a number or its text).
 */
class LiveDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val extras = intent.extras
            val roomId = extras?.get(KEY_ROOM_ID)?.toString()?.toIntOrNull() ?: 0
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, LiveDetailPullFragment.newInstance(roomId), "LiveDetailFragment")
                .commitNow()
        }
    }

    companion object {
        const val KEY_ROOM_ID = "roomId"
    }
}
