/*
 * Holds one default Gson that every getGson call shares.
 */
package com.dorbetia.live.base.utils.gson

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
