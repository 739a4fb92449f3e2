package com.dorbetia.weibo.manager

import androidx.lifecycle.MutableLiveData

/**
 * Weibo account events between screens.
 */
object WeiboEventManager {
    /** Posted when the account was changed, so the account is loaded again. */
    val accountUpdateLiveData = MutableLiveData<Boolean>()
}
