package com.dorbetia.live.home.profile

import androidx.fragment.app.Fragment

/** The live module's settings page, hosted by the social module's settings. */
class LiveSettingFragment : Fragment()
