/*
 * Describes one offered game by its icon, name and integer type code.
 */
package com.app.game.evnovik.bean;

public class SupportAudioGame {
    public static final int GAME_TYPE_DRAWING_GUESS = 1;
    public String mGameIcon;
    public String mGameName;
    public int mGameType;
}
