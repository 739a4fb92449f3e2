package com.dorbetia.live.home.profile.settings

import androidx.appcompat.app.AppCompatActivity

/**
 * The general settings screen.
 */
class GeneralSettingsActivity : AppCompatActivity()
