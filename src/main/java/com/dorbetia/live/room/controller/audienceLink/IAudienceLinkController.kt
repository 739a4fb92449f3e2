package com.dorbetia.live.room.controller.audienceLink

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.bean.AudienceInfo

/**
 * The room's mic-link state: the viewers linked to the streamer.
 */
interface IAudienceLinkController {
    /** The linked viewers, as the room's messages tell them. */
    class AudienceCallInfo(val calledAudiences: List<AudienceInfo>)

    val audienceCallInfoLiveData: MutableLiveData<AudienceCallInfo>

    /** The room's controller, kept with the room's activity. */
    class Holder : ViewModel(), IAudienceLinkController {
        override val audienceCallInfoLiveData = MutableLiveData<AudienceCallInfo>()
    }

    companion object {
        @JvmStatic
        fun findAudienceLinkController(activity: FragmentActivity): IAudienceLinkController =
            ViewModelProvider(activity).get(Holder::class.java)
    }
}
