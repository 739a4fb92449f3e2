package com.dorbetia.live.push.base

/** The server environment the engine runs against. */
enum class EnvEnum { OFFICIAL, TEST, DEV }
