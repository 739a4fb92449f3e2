package com.dorbetia.live.push.const_

/** Where the streamer's push is: counting down, publishing or stopped. */
enum class PushStatusEnum { PRE_PUSH, PUSHING, STOP_PUSH }
