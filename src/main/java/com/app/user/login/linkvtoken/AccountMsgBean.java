package com.app.user.login.linkvtoken;

/**
 * The account-number response body (read with Gson): a code, 200 on success, its message and the
 * account data.
 */
public class AccountMsgBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
