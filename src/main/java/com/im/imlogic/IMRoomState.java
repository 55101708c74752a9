package com.im.imlogic;

/**
 * The state of the chat room that the IM layer is in or was last in.
 */
public class IMRoomState {
    public static final int INVALID = 0;
    public static final int CREATED = 1;
    public static final int JOINED = 2;
    public static final int LEAVING = 3;
    public static final int LEAVED = 4;

    public String mRoomID;
    public int mState = INVALID;

    public IMRoomState(String roomId, int state) {
        mRoomID = roomId;
        mState = state;
    }

    public boolean isInvalid() { return mState == INVALID || mRoomID == null; }
    public boolean isCreated() { return mState == CREATED; }
    public boolean isJoined() { return mState == JOINED; }
    public boolean isLeaving() { return mState == LEAVING; }
    public boolean isLeaved() { return mState == LEAVED; }
}
