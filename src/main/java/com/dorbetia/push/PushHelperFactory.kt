/*
 * Builds the push helper: each call returns a new ZegoPushHelper for the given context.
 */
package com.dorbetia.push

import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.PushContext

/**
 * PushHelper 构造工厂类
 */
object PushHelperFactory{
    fun getPushHelper(pushContext: PushContext): IPushHelper{
        return ZegoPushHelper(pushContext)
    }
}
