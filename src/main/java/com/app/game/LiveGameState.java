/*
 * Mutable per-game state made of server-driven status fields plus local presentation fields such
 * as icon, display name, red-point flag and progress. By default code is -1 and progress is -1.
 */
package com.app.game;

public class LiveGameState {

    public String name = "";
    public int status = 0; // 0: stop, 1: running
    public int code = -1;
    public int anchorLevel = 0;
    public int level = 0;

    public boolean show = true;

    public String iconFile = "";
    public String displayName = "";
    public boolean redPointHidden = false;

    public float progress = -1f;

    public static LiveGameState createFromGame(LiveGame game, String icon, String displayName) {
        LiveGameState state = new LiveGameState();
        state.name = game.getName();
        state.iconFile = icon;
        state.displayName = displayName;
        return state;
    }

    public static LiveGameState newInstance(String name) {
        LiveGameState state = new LiveGameState();
        state.name = name;
        return state;
    }

    /**
     * Copies only the four server status fields, so this object's icon, display name, visibility,
     * red point and progress survive each update.
     */
    public void copyStatusFrom(LiveGameState lastState) {
        this.status = lastState.status;
        this.code = lastState.code;
        this.anchorLevel = lastState.anchorLevel;
        this.level = lastState.level;
    }

    @Override
    public String toString() {
        return " name = " + name + " status = " + status + " code = " + code + " anchorLevel = "
                + anchorLevel + " level = " + level;
    }

}
