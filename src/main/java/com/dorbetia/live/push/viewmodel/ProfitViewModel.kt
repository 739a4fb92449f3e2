package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.dorbetia.android.lifecycle.ZpViewModel
import com.dorbetia.comm.ZpResult
import com.dorbetia.comm.safeApiCall
import com.dorbetia.comm.toZpResult
import com.dorbetia.film.FilmManager
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.view.delegate.UiDelegate
import com.dorbetia.live.push.bean.profit.LiveGiftSalaryRoleRsp
import com.dorbetia.network.Network
import com.dorbetia.network.api.LiveGiftApi
import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg
import kotlinx.coroutines.launch

/**
 * The streamer's revenue: the salary status (salary, gemstones, whether a withdrawal is allowed)
 * and the roles that have income pages. A failed call goes to the live data's errorLiveData.
 */
class ProfitViewModel : ZpViewModel() {
    private val api get() = Network.proxy(LiveGiftApi::class.java)
    private var uiDelegate: UiDelegate? = null

    val liveGiftSalaryStatusLiveData = BaseLiveData<LiveGiftStreamerSalaryStatusRspMsg>()
    val salaryRoleLiveData = BaseLiveData<LiveGiftSalaryRoleRsp>()

    /** The delegate shows the loading while a call runs. */
    fun with(owner: LifecycleOwner?, uiDelegate: UiDelegate?): ProfitViewModel {
        this.uiDelegate = uiDelegate
        return this
    }

    fun streamerSalaryStatus() = load(liveGiftSalaryStatusLiveData) { api.liveGiftStreamerSalaryStatus() }

    /** The roles, after the film switch is asked again: the pages are built from both. */
    fun salaryRole() = load(salaryRoleLiveData) {
        FilmManager.refresh()
        api.liveGiftSalaryRole()
    }

    private fun <T> load(liveData: BaseLiveData<T>, call: suspend () -> T) {
        viewModelScope.launch {
            uiDelegate?.show()
            when (val result = safeApiCall { call().toZpResult() }) {
                is ZpResult.Success -> liveData.value = result.data
                is ZpResult.Error -> liveData.errorLiveData.value = result.exception
            }
            uiDelegate?.cancel()
        }
    }
}
