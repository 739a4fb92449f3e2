package com.dorbetia.player.api.ui

import com.dorbetia.player.api.IPlayer

/** A player demo screen: shows a player's state as text. */
interface IPlayerDemoAcivity {
    fun info(player: IPlayer): String =
        "isReady=${player.isReady}\nisBuffering=${player.isPlayerBuffering}\nisBufferTooMuch=${player.isBufferTooMuch}"
}
