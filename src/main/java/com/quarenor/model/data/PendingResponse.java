package com.quarenor.model.data;

/**
 * The answer to a photo comment: whether it waits for moderation.
 */
public class PendingResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private boolean pending;

    public boolean isPending() {
        return pending;
    }
}
