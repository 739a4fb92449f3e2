package com.dorbetia.live.base.ext

import java.net.URLDecoder

/** The text with its URL escapes (%XX, +) decoded as UTF-8. */
fun String.urlDecode(): String = URLDecoder.decode(this, "UTF-8")
