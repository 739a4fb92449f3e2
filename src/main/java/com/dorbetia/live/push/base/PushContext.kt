package com.dorbetia.live.push.base

/** Who and where the push engine runs for. */
class PushContext(
    val userId: String,
    val nickName: String,
    val envEnum: EnvEnum = EnvEnum.OFFICIAL,
    val flavorEnum: FlavorEnum = FlavorEnum.LIVE,
    val isOpenExternalVideoRender: Boolean = false,
    val logger: PushLogger = PushLogger(),
)
