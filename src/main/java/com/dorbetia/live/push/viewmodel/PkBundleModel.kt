package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.push.api.PushApi
import io.reactivex.android.schedulers.AndroidSchedulers

/** One beauty or effect bundle: its id, name and file. */
data class PkBundle(val id: Int = 0, val name: String = "", val url: String = "", val downloaded: Boolean = false)

/**
 * Loads the beauty bundle list from the server into [beautyList]; with checkDownload, only the
 * bundles still to download are kept in [toDownload].
 */
class PkBundleModel {
    companion object {
        val beautyList = MutableLiveData<List<PkBundle>>()
        val toDownload = MutableLiveData<List<PkBundle>>()
    }

    fun getBeautyList(checkDownload: Boolean) {
        ZvodRetrofit().proxy(PushApi::class.java).bundleList("beauty")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                beautyList.value = list
                if (checkDownload) toDownload.value = list.filter { !it.downloaded }
            }, { L.error("PkBundleModel", "getBeautyList: $it") })
    }

    /** The PK and AR sticker bundles: the downloaded ones are kept in PkBundleDAO by id. */
    fun fetchBundles() {
        ZvodRetrofit().proxy(PushApi::class.java).bundleList("pk")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                list.filter { it.downloaded }.forEach {
                    com.dorbetia.live.push.dao.PkBundleDAO.bundles[it.id] = com.dorbetia.live.push.dao.PkBundleDAO.BundleEntity(it.id, it.url)
                }
            }, { L.error("PkBundleModel", "fetchBundles: $it") })
    }
}
