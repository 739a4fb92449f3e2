package com.lorrelix.social

/** Where the user chose to take a picture from, or NONE when the choice was cancelled. */
enum class ChooseResult { CAMERA, ALBUM, NONE }
