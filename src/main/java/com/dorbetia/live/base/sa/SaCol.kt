/*
 * Holds the column keys used when filling an analytics event, so callers share one spelling of
 * each key.
 */
package com.dorbetia.live.base.sa

/** Analytics column names. */
object SaCol {
    const val FROM = "from"
    const val TYPE = "type"
    const val STATUS_STRING = "status_string"
    const val RESULT = "result"
    const val FAIL_REASON = "fail_reason"
    const val IS_CANCEL = "is_cancel"
    const val REPORT_ID = "report_id"
    const val SOURCE = "source"
    const val TIME_CONSUME = "time_consume"
    const val STATUS = "status"
    const val PARAM_0 = "param_0"
    const val PARAM_1 = "param_1"
    const val MESSAGE = "message"
}
