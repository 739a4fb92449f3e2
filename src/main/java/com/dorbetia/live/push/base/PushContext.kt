package com.dorbetia.live.push.base

/** Who and where the push engine runs for; the user is read at each use (it logs in and out). */
class PushContext(
    private val user: () -> Pair<String, String>,
    val envEnum: EnvEnum = EnvEnum.OFFICIAL,
    val flavorEnum: FlavorEnum = FlavorEnum.get(),
    val isOpenExternalVideoRender: Boolean = false,
    val logger: PushLogger = PushLogger(),
) {
    val userId: String get() = user().first
    val nickName: String get() = user().second
}
