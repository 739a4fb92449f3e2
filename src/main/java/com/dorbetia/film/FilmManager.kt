package com.dorbetia.film

import android.content.Context
import com.dorbetia.comm.ZpResult
import com.dorbetia.comm.safeApiCall
import com.dorbetia.comm.toZpResult
import com.dorbetia.live.home.api.HomeApi
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.network.Network
import com.dorbetia.resource.R

/** The film (video) module's switch: whether the server shows films to this user. */
object FilmManager {
    @Volatile
    private var filmVisible = false

    /** The server's last answer; false until one has come. */
    @JvmStatic
    fun isFilmVisible(): Boolean = filmVisible

    /** Asks the server again (its home tab settings); a failed call keeps the last answer. */
    suspend fun refresh(): Boolean {
        val result = safeApiCall { Network.proxy(HomeApi::class.java).getLiveCustomTab().toZpResult() }
        if (result is ZpResult.Success) filmVisible = result.data.isFilmVisible
        return filmVisible
    }

    /** The server refused a minor's live (2025). */
    fun showProhibitMinorsLivingDialog(context: Context) {
        DorbetiaDialog.Builder(context, content = context.getString(R.string.live_push_minors),
            positiveText = context.getString(R.string.live_base_ok)).show()
    }
}
