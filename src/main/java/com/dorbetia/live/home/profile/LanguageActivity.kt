package com.dorbetia.live.home.profile

import com.dorbetia.live.base.activity.AppCompatBaseActivity

/** The language screen. */
class LanguageActivity : AppCompatBaseActivity() {
    companion object {
        /** Whether Chinese is offered among the languages (a debug switch). */
        var supportCN = false
    }
}
