package com.quarenor.model.data;

import java.io.Serializable;

/**
 * An API response that only tells whether the call succeeded; the base of the responses that add
 * their own results.
 */
public class SuccessResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String reason;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** Why the call did not succeed, as the server words it. */
    public String getReason() {
        return reason;
    }
}
