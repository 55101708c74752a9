package com.quarenor.net.api.structure;

import java.io.Serializable;

public class GenericResponseVO implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
