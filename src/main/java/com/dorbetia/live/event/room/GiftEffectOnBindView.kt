package com.dorbetia.live.event.room

import android.graphics.Rect
import com.dorbetia.live.gift.effect.GiftEffect

/** A gift effect is being shown in [animViewRect] (screen coordinates) of the room. */
class GiftEffectOnBindView(val giftEffect: GiftEffect, val animViewRect: Rect)
