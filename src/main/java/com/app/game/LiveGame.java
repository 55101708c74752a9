/*
 * Maps each live room game to a string name and an integer type code and looks them up in both
 * directions. Lookups scan all constants and return null when nothing matches.
 */
package com.app.game;

import android.text.TextUtils;

public enum LiveGame {
    ROULETTE("roulette", 1),
    EAT("eat", 2),
    GAMEPK("gamepk", 6),
    VOTE("live_vote", 7),
    AUDIO_GAME("gameaudio", 8);

    private String gameName;
    private int gameType;

    LiveGame(String name, int type) {
        gameName = name;
        gameType = type;
    }

    /**
     * An empty or null name returns null before the scan; matching is exact and case-sensitive.
     */
    public static LiveGame getGameForName(String gameName) {

        if (TextUtils.isEmpty(gameName)) {
            return null;
        }

        for (LiveGame g : LiveGame.values()) {
            if (TextUtils.equals(g.getName(), gameName)) {
                return g;
            }
        }

        return null;
    }

    /**
     * Type codes are not contiguous (1, 2, 6, 7, 8), so for example type 3 returns null.
     */
    public static LiveGame getGameForType(int type) {

        for (LiveGame g : LiveGame.values()) {
            if (type == g.getType()) {
                return g;
            }
        }

        return null;
    }

    public String getName() {
        return gameName;
    }

    public int getType() {
        return gameType;
    }

    @Override
    public String toString() {
        return gameName;
    }
}
