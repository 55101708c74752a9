package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;

/**
 * Asks when family groupId's main group may next be changed, for target key.
 */
public class ChangeMainTimeMessage extends GroupGetMainExpireMessage {

    public ChangeMainTimeMessage(String groupId, String key, AsyncActionCallback callback) {
        this.familyId = groupId;
        this.targetUid = key;
        addSignature();
        build();
        setCallback(callback);
    }
}
