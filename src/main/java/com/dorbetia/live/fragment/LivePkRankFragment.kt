/*
 * Shows one side of a PK ranking inside the shared rank fragment, and isThis picks which side.
 * Results reach the view model's pkRanksLiveData, either from request or from updateRank. The
 * observer then copies the chosen side's list into rankListLiveData, which the base class
 * observes.
 */
package com.dorbetia.live.fragment

import android.annotation.SuppressLint
import android.content.Context
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.view.delegate.UiDelegate
import com.dorbetia.live.base.viewmodel.RxLiveData
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.bean.rank.LiveRankingListItem
import com.dorbetia.live.viewmodel.LiveCallViewModel

@SuppressLint("ValidFragment")
class LivePkRankFragment(
    context: Context,
    roomId: Int,
    roomDetail: RoomDetail,
    val isThis: Boolean,
    isAudienceLink: Boolean
) : LiveRankFragment(context, roomId, roomDetail, isAudienceLink) {
    private val rankListLiveData = RxLiveData<List<LiveRankingListItem>>()
    private val liveCallViewModel = LiveCallViewModel()

    override fun onCreateViewModel(uiDelegate: UiDelegate) {
        liveCallViewModel.with(this, uiDelegate)
    }

    override fun observe() {
        liveCallViewModel.pkRanksLiveData.observe(this, DefaultObserver { result: PkRankResult ->
            rankListLiveData.postValue(if (isThis) result.thisItems else result.thatItems)
        })
        observe(rankListLiveData, RxLiveData())
    }

    override val tips: String
        get() = R.string.live_pk_dialog_tips.getString()

    override fun request() {
        // Passes 1 for this side or 2 for the other, with a count of 100.
        liveCallViewModel.pkRankingList(roomDetail.room.id, true, if(isThis) 1 else 2, 100)
    }

    fun updateRank(rank: PkRankResult) {
        // Sends the result through the same observer as request results, so the side selection
        // also applies to pushed updates.
        liveCallViewModel.pkRanksLiveData.postValue(rank)
    }

    override fun onDestroyView() {
        // This fragment creates its own view model, so it clears it with the view before the base
        // teardown runs.
        liveCallViewModel.onCleared()
        super.onDestroyView()
    }
}
