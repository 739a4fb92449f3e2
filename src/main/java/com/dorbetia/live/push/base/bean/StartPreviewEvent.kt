package com.dorbetia.live.push.base.bean

/** Preview started for a publish type. */
data class StartPreviewEvent(val type: PublishType)
