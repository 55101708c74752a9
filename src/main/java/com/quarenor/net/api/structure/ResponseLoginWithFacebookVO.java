package com.quarenor.net.api.structure;

import java.io.Serializable;

/**
 * The host API's answer to a Facebook login: whether it succeeded, and the session's API token.
 */
public class ResponseLoginWithFacebookVO implements Serializable {
    private boolean success;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
