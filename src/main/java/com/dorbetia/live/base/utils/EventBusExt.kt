package com.dorbetia.live.base.utils

import org.greenrobot.eventbus.EventBus

/** Registers this object's @Subscribe methods once. */
fun Any.registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}
