package com.dorbetia.live.push.base.bean

/** The push engine's analytics pages. */
enum class PushSaPage { PublisherExCallback, PushFpsCheck }
