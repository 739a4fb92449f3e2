package com.dorbetia.live.base.bean.room

import com.dorbetia.network.api.LiveRoomCategoryItem

/** The icon of a room category. */
fun LiveRoomCategoryItem.getClassifyIcon(): String = icon
