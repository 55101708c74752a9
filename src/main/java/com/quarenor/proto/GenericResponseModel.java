package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GenericResponseModel implements Serializable {

    @Expose
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
