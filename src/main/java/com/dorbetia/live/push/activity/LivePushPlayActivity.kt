package com.dorbetia.live.push.activity

import androidx.appcompat.app.AppCompatActivity

/** The streamer's go-live screen. */
class LivePushPlayActivity : AppCompatActivity()
