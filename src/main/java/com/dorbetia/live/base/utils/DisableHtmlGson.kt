package com.dorbetia.live.base.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.io.File

/**
 * A Gson that writes '<', '>', '&' and '=' as they are (no HTML escaping), for logs and requests;
 * a file is written as its path.
 */
val disableHtmlGson: Gson = GsonBuilder().disableHtmlEscaping()
    .registerTypeHierarchyAdapter(File::class.java, JsonSerializer<File> { f, _, _ -> JsonPrimitive(f.path) })
    .create()
