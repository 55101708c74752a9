/*
 * Groups the Halloween mini-game's delegate interface, its two event kinds and its four-value
 * state enum.
 */
package com.app.game.halloween;

public class HalloweenGame {

    public interface Delegate {
    }

    public enum InfoType {
        GAME_START, // 小游戏开始
        GIFT_SENT, // 送礼
    }

    public enum State {
        DISABLED,

        ENABLED,

        WAITING,

        PLAYING
    }

}
