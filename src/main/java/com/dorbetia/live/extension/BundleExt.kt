package com.dorbetia.live.extension

import android.app.Activity
import androidx.fragment.app.Fragment

// Reads an intent extra, falling back to the default when missing or of another type
inline fun <reified T> Activity.getValue(key: String, default: T): () -> T = {
    val value = intent?.extras?.get(key)
    if (value is T) value else default
}

// Reads a fragment argument, falling back to the default when missing or of another type
inline fun <reified T> Fragment.getValue(key: String, default: T): () -> T = {
    val value = arguments?.get(key)
    if (value is T) value else default
}
