package com.dorbetia.live.home.profile.privacy.setting

import androidx.appcompat.app.AppCompatActivity

/** The privacy settings screen. */
class PrivacySettingActivity : AppCompatActivity()
