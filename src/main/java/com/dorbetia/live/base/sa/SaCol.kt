package com.dorbetia.live.base.sa

/** Analytics column names. */
object SaCol {
    const val FROM = "from"
    const val TYPE = "type"
    const val STATUS_STRING = "status_string"
    const val RESULT = "result"
}
