package com.dorbetia.live.bean.gift

import com.dorbetia.live.base.bean.room.AccountItem

/** A gift shown in the room's gift row: [count] of [gift] from [sender], in its combo [comboId]. */
class GiftEffect(val gift: Gift, val comboId: Int, val count: Int, val sender: AccountItem)
