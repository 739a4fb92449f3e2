package com.dorbetia.live.push.base.networkquality

/** Network quality, best to worst. */
enum class NetworkQualityLevel { Excellent, Good, Medium, Bad, Die, Unknown }
