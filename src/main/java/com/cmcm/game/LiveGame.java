/*
 * Lists the games, each with a string name and a number. fromName maps a string back to its game,
 * and toString returns the string name.
 */
package com.cmcm.game;

import android.text.TextUtils;

/**
 * 游戏名称
 */
public enum LiveGame {

    EAT("eat", 2),

    GAMEPK("gamepk", 6),

    /**
     * 投票游戏
     */
    VOTE("live_vote", 7),

    /**
     * 语音游戏
     */
    AUDIO_GAME("gameaudio", 8);

    public String gameName;
    public int gameType;

    LiveGame(String s, int gameType) {
        gameName = s;
        this.gameType = gameType;
    }

    public static LiveGame fromName(String sN) {
        // An empty or unmatched name gives null. Matching is exact and case-sensitive, e.g.
        // "live_vote" gives VOTE.
        if (TextUtils.isEmpty(sN)) {
            return null;
        }

        for (LiveGame game : values()) {
            if (TextUtils.equals(game.getName(), sN)) {
                return game;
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
