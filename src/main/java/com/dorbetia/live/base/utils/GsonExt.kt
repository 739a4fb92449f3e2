package com.dorbetia.live.base.utils

import com.dorbetia.live.base.utils.gson.GsonHelper
import com.google.gson.Gson

/** The app's Gson. */
fun getGson(): Gson = GsonHelper.getGson()
