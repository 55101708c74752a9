package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A photo the camera took: its content uri.
 */
public class CameraOutputModel implements Serializable {
    @Expose
    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
