package com.dorbetia.live.base.bean

/** The app's flavours. */
enum class Flavor {
    Live, QazLive, Sahna;

    companion object {
        /** The flavour of a build's FLAVOR name ("live", "qazLive", "sahna"); Live when unknown. */
        @JvmStatic
        fun of(name: String): Flavor = values().firstOrNull { it.name.equals(name, true) } ?: Live
    }
}
