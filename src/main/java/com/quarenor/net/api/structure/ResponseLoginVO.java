package com.quarenor.net.api.structure;

import java.io.Serializable;

/**
 * The host API's answer to a login: the API token of the session.
 */
public class ResponseLoginVO implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
