/*
 * Event payload pairing a user id with an integer type, both set in the constructor.
 */
package com.app.user.event;

public class GenderChangedEvent {
    public String uid;
    public int mType;
    public GenderChangedEvent(String uid, int type) {
        this.uid = uid;
        this.mType = type;
    }

    public String getUid() {
        return uid;
    }
}
