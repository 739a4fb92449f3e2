package com.dorbetia.live.home.event

/** The social module's gender window was shown or closed. */
class SirdaxGenderChange(val show: Boolean)
