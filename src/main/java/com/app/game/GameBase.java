/*
 * Abstract holder of the State enum, whose two values are DISABLED and PLAYING.
 */
package com.app.game;

public abstract class GameBase {
    public enum State {
        //游戏已下架
        DISABLED,
        //游戏进行中
        PLAYING
    }
}
