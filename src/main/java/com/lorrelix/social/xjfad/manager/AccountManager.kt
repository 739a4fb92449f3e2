package com.lorrelix.social.xjfad.manager

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.dao.DataJavaModule
import com.lorrelix.social.xjfad.api.AccountInfo

/**
 * The social module's account: [accountLiveData] holds the logged-in account, null when logged out.
 * Until it is set, the account is the app's logged-in user (its account id is the IM uid).
 */
class AccountManager private constructor() {
    val accountLiveData = MutableLiveData<AccountInfo>()

    val uid: String get() = accountLiveData.value?.uid ?: DataJavaModule.getUserInfo().accountId

    val name: String get() = accountLiveData.value?.name ?: DataJavaModule.getUserInfo().nickname

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun get(): AccountManager = instance
    }
}
