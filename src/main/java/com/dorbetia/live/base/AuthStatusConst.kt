package com.dorbetia.live.base

/**
 * The account's real-person verification states ([status] with their [titles]).
 */
object AuthStatusConst {
    const val NONE = 0
    const val CHECKING = 1
    const val REAL_PERSON = 2
    const val REFUSED = 3

    @JvmField
    val status = arrayOf(NONE, CHECKING, REAL_PERSON, REFUSED).map { it.toString() }

    @JvmField
    val titles = listOf("none", "checking", "real person", "refused")

    @JvmStatic
    fun isRealPerson(authStatus: Int): Boolean = authStatus == REAL_PERSON

    @JvmStatic
    fun notRealPerson(authStatus: Int): Boolean = !isRealPerson(authStatus)
}
