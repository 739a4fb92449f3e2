package com.dorbetia.network.api

/** A piece of music as the server lists it; [url] is where it is played or downloaded from. */
data class AudioBaseItem(
    val id: Long,
    val name: String = "",
    val singer: String = "",
    val cover: String = "",
    val duration: Int = 0,
    val url: String = "",
)
