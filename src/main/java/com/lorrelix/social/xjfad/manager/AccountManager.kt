package com.lorrelix.social.xjfad.manager

import androidx.lifecycle.MutableLiveData
import com.lorrelix.social.xjfad.api.AccountInfo

/**
 * The social module's account: [accountLiveData] holds the logged-in account, null when logged out.
 */
class AccountManager private constructor() {
    val accountLiveData = MutableLiveData<AccountInfo>()

    val uid: String get() = accountLiveData.value?.uid ?: ""

    val name: String get() = accountLiveData.value?.name ?: ""

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun get(): AccountManager = instance
    }
}
