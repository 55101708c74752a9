/*
 * Declares four hooks: a URL/code/message check, two string suppliers, and an event-success
 * recorder.
 */
package com.app.user.account;

public interface ISessionCallback {

    boolean doSessionCheck(String url, int code, String msg);

    String getPostSessionData();

    String getSmid();

    void markHttpResult(String event, boolean isSucceed);

}
