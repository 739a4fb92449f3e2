package com.dorbetia.live

import android.content.Context

/** The login entry that the host app gives the live module. */
interface ILiveLogin {
    fun toLogin(context: Context, source: String)
}
