package com.dorbetia.live.base.bean.follow

import android.util.Log
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.getString
import com.im.R
import org.greenrobot.eventbus.EventBus

/** What every follow call does with its result: the app is told the account's follow state. */
object FollowCaseHelper {
    /** [cancel]: the call was an unfollow. A failed call leaves the state as it was and says so. */
    @JvmStatic
    fun handleFollowResult(result: FollowAccountResult, accountId: String, cancel: Boolean, from: String) {
        Log.d("FollowCaseHelper", "follow $accountId cancel=$cancel state=${result.state} from $from")
        result.accountId = accountId
        result.isFollowed = if (result.state == 0) !cancel else cancel
        if (result.state != 0) Toasty.showShort(getString(R.string.live_follow_failed))
        EventBus.getDefault().post(FollowAccountResultEvent(result))
    }
}
