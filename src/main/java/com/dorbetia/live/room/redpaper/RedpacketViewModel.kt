/*
 * A room-scoped view model that queries the room's current red packets and publishes the list
 * through atRoomLiveData.
 */
package com.dorbetia.live.room.redpaper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.redpacket.LiveRedpacketItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The red packets of a room. */
class RedpacketViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    val atRoomLiveData = MutableLiveData<List<LiveRedpacketItem>>()

    /** The red packets running in the room now. */
    fun queryRedpacketAtRoom(roomId: Int) {
        // The list is delivered on the main thread, so setting the LiveData value directly is
        // allowed. A failed query leaves the previous list in place.
        disposables.add(ZvodRetrofit().proxy(RedpacketApi::class.java).queryRedpacketAtRoom(roomId, 0, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ atRoomLiveData.value = it }, {}))
    }

    override fun onCleared() {
        // Disposing pending queries keeps their results from arriving after the view model is
        // gone.
        disposables.clear()
    }
}
