/*
 * Two enums with no behavior: GameState lists four game states and GameType lists three game
 * kinds.
 */
package com.torrovex.cmvideo.chat.activity;

public class ChatGiftEnum {

    public static enum GameState {
        DISABLED,
        WAITING,
        PLAYING,
        DYING;

        private GameState() {
        }
    }

    public static enum GameType {
        LEVELTEMPLET,
        TRIBEWAR,
        MASKGAME;

        private GameType() {
        }
    }
}
