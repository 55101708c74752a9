package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;

/**
 * Dismisses group groupId.
 */
public class DismissGroupMessage extends GroupDismissMessage {

    public DismissGroupMessage(String groupId, AsyncActionCallback callback) {
        this.gid = groupId;
        addSignature();
        build();
        setCallback(callback);
    }
}
