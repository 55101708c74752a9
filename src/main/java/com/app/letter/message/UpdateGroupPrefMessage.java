package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;

/**
 * Updates one preference of group groupId: type TYPE_TOP sets the pin, any other type the
 * notification mode (the type values are not given by the callers; this pairing is assumed).
 */
public class UpdateGroupPrefMessage extends GroupPrefUpdateMessage {
    public static final int TYPE_TOP = 1;

    public UpdateGroupPrefMessage(String groupId, int type, int value, AsyncActionCallback callback) {
        this.gid = groupId;
        if (type == TYPE_TOP) {
            this.isTop = value;
        } else {
            this.notifyMode = value;
        }
        addSignature();
        build();
        setCallback(callback);
    }
}
