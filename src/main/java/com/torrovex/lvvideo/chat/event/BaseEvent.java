/*
 * Event base carrying a result code: 0 counts as success, 101 as failure, and any other code as
 * neither.
 */
package com.torrovex.lvvideo.chat.event;

public class BaseEvent {
    public int code;

    public BaseEvent(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public boolean isFailure() {
        return this.code == 101;
    }
}
