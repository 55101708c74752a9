package com.app.user.login.linkvtoken;

/**
 * The account of an account-number response: user id, open id and account token.
 */
public class DataBean {
    private String uid;
    private String openId;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
