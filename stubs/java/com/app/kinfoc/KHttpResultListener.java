package com.app.kinfoc;

/*
 * Stand-in for the infoc reporting library's send-result listener (the library isn't had):
 * told whether a record reached the report server.
 */
public interface KHttpResultListener {
    void onResult(boolean success);
}
