/*
 * Bundles a success flag, an error code and a type as public mutable fields that the constructor
 * fills.
 */
package com.cmcm.cmlive.activity;

public class VideoEndInfo {
    public boolean isSuccess;
    public int errorCode;
    public int type;

    public VideoEndInfo(boolean isSuccess, int errorCode, int type) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.type = type;
    }
}
