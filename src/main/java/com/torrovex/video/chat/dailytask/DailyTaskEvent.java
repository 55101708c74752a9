package com.torrovex.video.chat.dailytask;

/**
 * Posted on the event bus when the viewer does a daily task's action ("follow", "beauty", ...),
 * with the amount done.
 */
public class DailyTaskEvent {
    public final String type;
    public final String value;

    public DailyTaskEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
