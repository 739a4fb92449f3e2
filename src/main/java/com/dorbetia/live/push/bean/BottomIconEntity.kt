package com.dorbetia.live.push.bean

import com.dorbetia.live.push.const_.BottomIconEnum

/** One tool of the grid: what it is, its icon and its name. */
data class BottomIconEntity(val iconType: BottomIconEnum, var iconResId: Int, val nameResId: Int)
