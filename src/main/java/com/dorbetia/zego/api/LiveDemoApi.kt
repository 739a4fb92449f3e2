package com.dorbetia.zego.api

/** The RTC module's name for the live room's join API (one interface for both names). */
typealias LiveDemoApi = com.dorbetia.live.api.LiveDemoApi
