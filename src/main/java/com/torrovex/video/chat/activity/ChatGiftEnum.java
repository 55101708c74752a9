/*
 * Groups two enums: one naming the game types, and one naming the game states from none through
 * waiting and playing to ending.
 */
package com.torrovex.video.chat.activity;

public class ChatGiftEnum {

    public enum GameType {
        LEVELTEMPLET,
        TRIBEWAR,
        MASKGAME
    }

    public enum GameState {
        DISABLED,  // 无游戏
        WAITING,   // 等待中
        PLAYING,   //游戏中
        DYING,     // 游戏结束
    }
}
