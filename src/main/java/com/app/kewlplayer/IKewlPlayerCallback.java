/*
 * Callbacks a player listener receives: prepared, info and error codes with data, position ticks,
 * end.
 */
package com.app.kewlplayer;

/**
 * Interface for player event callbacks.
 */
public interface IKewlPlayerCallback extends media.player.PlayerEventListener {
    void onPlayerPrepared();
    void onPlayerInfo(int what, int data);
    void onPlayerPlayingTick(long currentPosition, long duration);
    void onPlayerError(int what, int data);
    void onPlayerEnd();
}
