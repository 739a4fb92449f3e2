package com.dorbetia.live.base.config.bean

/**
 * The server's pull (play) stuck settings: below minFps counts as stuck; more than
 * stuckCountThreshold stuck samples within monitorCountDown seconds is a stuck; an average of
 * recoverMinFps over recoverMinTime..recoverMaxTime seconds is a recovery.
 */
class PullStreamConfig {
    var minFps: Int = 8
    var monitorCountDown: Int = 12
    var stuckCountThreshold: Int = 3
    var recoverMinTime: Int = 3
    var recoverMaxTime: Int = 10
    var recoverMinFps: Int = 12
}
