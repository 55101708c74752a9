/*
 * Holds one mini-game's entry, mixing status fields taken from server lists with local display
 * fields. create fills the name from the game plus icon and title, newInstance sets only the name,
 * and copyStatusFrom carries status between objects.
 */
package com.cmcm.game;

public class LiveGameState {

    public String name = "";
    public int status = 0;
    public int code = -1;
    public int anchorLevel = 0;
    public int level = 0;
    public boolean active = true;

    public String iconName = "";
    public String title = "";
    public boolean enabled = false;
    /**
     * Stays -1 until LiveGameStateManager.setProgress writes it.
     */
    public float progress = -1f;

    public static LiveGameState create(LiveGame game, String iconName, String title) {
        LiveGameState self = new LiveGameState();
        self.name = game.getName();
        self.iconName = iconName;
        self.title = title;

        return self;
    }

    public static LiveGameState newInstance(String name) {
        LiveGameState self = new LiveGameState();
        self.name = name;
        return self;
    }

    /**
     * Copies only status, code, anchorLevel and level; name, active and every display field keep
     * their own values.
     */
    public void copyStatusFrom(LiveGameState liveGameState) {
        this.status = liveGameState.status;
        this.code = liveGameState.code;
        this.anchorLevel = liveGameState.anchorLevel;
        this.level = liveGameState.level;
    }

    @Override
    public String toString() {
        return " name = " + name + " status = " + status
                + " code = " + code + " anchorLevel = " + anchorLevel
                + " level = " + level;
    }
}
