package com.dorbetia.live.utils

import kotlin.random.Random

/** Sample avatars for the debug tools' made-up accounts. */
object Avatars {
    private const val COUNT = 12

    /** A sample avatar's url, [size] pixels square. */
    @JvmStatic
    fun randomBySize(size: Int): String = "https://assets.example/avatar/${Random.nextInt(COUNT) + 1}_$size.png"
}
