/*
 * Event that carries one integer size, stored as given with no range check.
 */
package com.torrovex.lvvideo.chat.event;

public class DetailResizeEvent {
    public int size;

    public DetailResizeEvent(int size) {
        this.size = size;
    }
}
