/*
 * Defines the Halloween game's states, info types and an empty Delegate interface.
 */
package com.cmcm.game.halloween;

public class HalloweenGame {
	public enum State {
        DISABLED, ENABLED, WAITING, PLAYING,
    }

	public enum InfoType {
		GAME_START,
		GIFT_SENT,
	}
	
    public static interface Delegate {

    }
}
