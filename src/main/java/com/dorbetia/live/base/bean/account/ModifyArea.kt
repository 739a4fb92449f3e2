package com.dorbetia.live.base.bean.account

/**
 * An area the account lives in, kept as "country|province|city".
 */
class ModifyArea {
    companion object {
        /** The area as it reads: its non-empty parts joined by a space. */
        @JvmStatic
        fun areaStringFormat(area: String): String = area.split("|").filter { it.isNotBlank() }.joinToString(" ")
    }
}
