package com.dorbetia.live.faceunity.ui.entity

/** A FaceUnity sticker: its id and the bundle file that holds it. */
data class PropBean(val id: Int, val path: String)
