package com.dorbetia.live.event

/** The home's room list as the server pushed it (message 10112). */
class RoomListSocketWarp(val list: List<*>?)
