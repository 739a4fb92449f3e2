/*
 * Lazily formats the publish state code into a log line.
 */
package com.dorbetia.push

/**
 * #onPublishStateUpdate
 */
private class PublishStateLog(
    val stateCode: Int,
) : () -> Any {
    override fun invoke() = "onPublishStateUpdate: stateCode=$stateCode"
}
