package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;

/**
 * Sets family newGroupId as the main group in place of oriGroupId (sent as family_id and tuid).
 */
public class SetGroupMainMessage extends GroupSetMainMessage {

    public SetGroupMainMessage(String newGroupId, String oriGroupId, AsyncActionCallback callback) {
        this.familyId = newGroupId;
        this.targetUid = oriGroupId;
        addSignature();
        build();
        setCallback(callback);
    }
}
