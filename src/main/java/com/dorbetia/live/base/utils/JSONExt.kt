package com.dorbetia.live.base.utils

import org.json.JSONObject

/** The keys of a JSONObject, as a set. */
fun JSONObject.keySet(): Set<String> = keys().asSequence().toSet()
