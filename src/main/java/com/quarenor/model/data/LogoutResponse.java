package com.quarenor.model.data;

/**
 * The answer to Auth.logout.
 */
public class LogoutResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    public boolean getSuccess() {
        return isSuccess();
    }
}
