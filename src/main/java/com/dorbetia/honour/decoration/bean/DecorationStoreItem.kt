package com.dorbetia.honour.decoration.bean

/** One cell of the mall's grid: a decoration and whether it is the selected one. */
class DecorationStoreItem(
    val decorId: Int,
    val name: String,
    val icon: String,
    val diamonds: Int,
    val days: Int,
    val isOwned: Boolean,
    val isWearing: Boolean,
    var selected: Boolean,
) {
    companion object {
        fun from(item: HeaddressItem, selected: Boolean) = DecorationStoreItem(
            item.decorId, item.name, item.icon, item.diamonds, item.days, item.isOwned, item.isWearing, selected
        )
    }
}
