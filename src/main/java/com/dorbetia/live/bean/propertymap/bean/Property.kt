package com.dorbetia.live.bean.propertymap.bean

/**
 * A room property map (filled from the room socket's partial updates by RoomStatusHelper):
 * change(key) tells the one who watches it that a field changed.
 */
abstract class Property {
    @Transient
    var onChange: ((String) -> Unit)? = null

    open fun change(key: String) {
        onChange?.invoke(key)
    }
}
