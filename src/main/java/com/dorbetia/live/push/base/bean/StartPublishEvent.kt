package com.dorbetia.live.push.base.bean

/** Publish started for a publish type. */
data class StartPublishEvent(val type: PublishType)
