package com.dorbetia.live.utils.definition

/** The streamer's uplink got poor (low) or was poor. */
class LowNetworkEvent(val low: Boolean)

/** The streamer's uplink is good again. */
class NiceNetworkEvent
