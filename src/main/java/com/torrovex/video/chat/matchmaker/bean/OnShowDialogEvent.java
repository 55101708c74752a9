package com.torrovex.video.chat.matchmaker.bean;

/**
 * Posted on the event bus when a matchmaker room's dialog asks for an action (key) on a user.
 */
public class OnShowDialogEvent {
    public final String key;
    public final String userId;
    public final String userName;

    public OnShowDialogEvent(String key, String userId, String userName) {
        this.key = key;
        this.userId = userId;
        this.userName = userName;
    }
}
