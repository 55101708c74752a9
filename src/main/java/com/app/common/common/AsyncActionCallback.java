/*
 * Callback for an asynchronous action. onResult receives one of the RESULT_ codes, numbered 1 to
 * 11, along with optional userData. Because these are interface fields, the codes are implicitly
 * static and final.
 */
package com.app.common.common;

public interface AsyncActionCallback {
    public int RESULT_OK = 1;
    public int RESULT_FAILED = 2;
    public int RESULT_LOADING = 3;
    public int RESULT_NO_DATA = 4;
    public int RESULT_CANCELED = 5;
    public int RESULT_TOKEN_INVALID = 6;
    public int RESULT_ADMIN_FULL = 7;
    public int RESULT_PERMISSION_REFUSE = 8;
    public int RESULT_INS_NOT_BIND = 9;
    public int RESULT_FAILED_DECRYPT = 10;
    public int RESULT_BLOCKED_BY_GROUP_MASTER = 11;

    public void onResult(int result, Object userData);
}
