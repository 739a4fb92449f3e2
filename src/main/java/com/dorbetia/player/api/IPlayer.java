package com.dorbetia.player.api;

import com.dorbetia.player.api.bean.PlayInfo;

/**
 * A stream player: its play info, start (reloadSource), stop (release), mute and state, with one
 * listener for its events.
 */
public interface IPlayer {
    PlayListener getPlayerListener();

    void setPlayerListener(PlayListener listener);

    /** Takes the stream to play; true when it differs from the one before. */
    boolean setPlayInfo(PlayInfo info);

    void clearPlayInfo();

    void reloadSource();

    void release(String tag);

    void setMute(boolean isMute);

    boolean isPlayerBuffering();

    boolean isReady();

    /** More than the player should hold ahead of playback. */
    boolean isBufferTooMuch();
}
