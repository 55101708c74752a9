/*
 * Event with no fields whose arrival alone is the signal; LiveCoverChangeListener forwards it to a
 * callback.
 */
package com.torrovex.lvvideo.chat.event;

public class LiveCoverChangeEvent {
    public LiveCoverChangeEvent() {
    }
}
