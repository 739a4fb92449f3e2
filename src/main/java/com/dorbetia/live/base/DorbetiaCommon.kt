package com.dorbetia.live.base

import android.content.Context
import android.net.Uri
import android.util.Log
import com.dorbetia.router.RouterHolder

/** What the live module's screens share: the app's router for the links they show. */
object DorbetiaCommon {
    val router = UriRouter()

    class UriRouter {
        /** A web page opens in the app's web screen; any other link goes to the app's router. */
        fun handleUri(context: Context, uri: Uri, from: String = ""): Boolean {
            Log.d("DorbetiaCommon", "handleUri $uri from $from")
            if (uri.scheme == "http" || uri.scheme == "https") {
                val web = RouterHolder.webHelper ?: return false
                web.openWebActivity(context, uri.toString())
                return true
            }
            return RouterHolder.route(uri.toString())
        }
    }
}
