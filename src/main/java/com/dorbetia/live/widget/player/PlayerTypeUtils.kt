package com.dorbetia.live.widget.player

import com.dorbetia.live.base.config.SysProperties

/** Which player the server wants mic-link streams pulled with: 0 ExoPlayer, 1 the RTC player. */
object PlayerTypeUtils {
    fun getPlayerType(): Int = runCatching { SysProperties.json.get("linkPlayerType")?.asInt }.getOrNull() ?: 0
}
