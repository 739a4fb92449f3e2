package com.lorrelix.social

import android.Manifest

/** The social module's reasons to ask for permissions, with the permissions each needs. */
enum class SirdaxPermScene(val permissionConstant: Array<String>) {
    CHAT_ALBUM_WRITE(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
    CHAT_CAMERA_WRITE(arrayOf(Manifest.permission.CAMERA)),
    CHAT_TAKE_PICTURE(arrayOf(Manifest.permission.CAMERA)),
    SEND_VOICE_MSG(arrayOf(Manifest.permission.RECORD_AUDIO)),
    NEARBY_LOCATION(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
}
