package com.dorbetia.live.home.social

import androidx.appcompat.app.AppCompatActivity

/** The screen that the social module's push notifications open. */
class SocialPushActivity : AppCompatActivity()
