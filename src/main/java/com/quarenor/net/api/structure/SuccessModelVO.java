package com.quarenor.net.api.structure;

import java.io.Serializable;

public class SuccessModelVO implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
