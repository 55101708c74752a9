/*
 * Declares only the game State enum: disabled or playing.
 */
package com.cmcm.game;

public abstract class GameBase {


    /**
     * Game state
     */
    public static enum State {
        DISABLED,
        PLAYING,
    }
}
