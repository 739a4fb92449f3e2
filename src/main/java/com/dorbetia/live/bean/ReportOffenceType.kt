package com.dorbetia.live.bean

/** A reason that a user can be reported for. */
class ReportOffenceType(val id: Int = 0, val name: String = "")
