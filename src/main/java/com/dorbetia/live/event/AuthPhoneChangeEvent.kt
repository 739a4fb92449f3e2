/*
 * Carries a changed phone number on a shared flow that keeps no replay.
 */
package com.dorbetia.live.event

import kotlinx.coroutines.flow.MutableSharedFlow

data class AuthPhoneChangeEvent(val phone: String) {
    companion object {
        val flow = MutableSharedFlow<AuthPhoneChangeEvent>()
    }
}
