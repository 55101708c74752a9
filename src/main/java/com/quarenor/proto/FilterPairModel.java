package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterPairModel implements Serializable {

    @Expose
    private String key;
    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
