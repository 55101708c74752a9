package com.quarenor.net.api.structure;

import java.io.Serializable;

/**
 * The host API's answer to a call that only reports whether it succeeded.
 */
public class ResponseSuccessVO implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
