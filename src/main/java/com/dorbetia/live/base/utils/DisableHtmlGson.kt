package com.dorbetia.live.base.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** A Gson that writes '<', '>', '&' and '=' as they are (no HTML escaping), for logs and requests. */
val disableHtmlGson: Gson = GsonBuilder().disableHtmlEscaping().create()
