package com.dorbetia.live.base.zpbaseui.widget

import android.view.View
import com.dorbetia.live.R

/** Looks shared by the app's search bars. */
object SearchUtils {
    /** Gives a search bar its rounded field background. */
    @JvmStatic
    fun changeBackground(view: View) {
        view.setBackgroundResource(R.drawable.film_search_bg_search_bar)
    }
}
