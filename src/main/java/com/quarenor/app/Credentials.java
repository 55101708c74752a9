package com.quarenor.app;

/**
 * One stored way to log in again: email and password, a Facebook token, or login keys (from a
 * login-key link or an install referrer).
 */
public class Credentials {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_LOGINKEY = 2;
    public static final int TYPE_REFERRER = 3;

    private final int type;
    private String emailAddress;
    private String password;
    private String facebookToken;
    private int facebookLoginVersion;
    private String lk;
    private String rk;

    private Credentials(int type) {
        this.type = type;
    }

    public static Credentials newDefaultInstance(String emailAddress, String password) {
        Credentials credentials = new Credentials(TYPE_DEFAULT);
        credentials.emailAddress = emailAddress;
        credentials.password = password;
        return credentials;
    }

    public static Credentials newFacebookInstance(String facebookToken, int facebookLoginVersion) {
        Credentials credentials = new Credentials(TYPE_FACEBOOK);
        credentials.facebookToken = facebookToken;
        credentials.facebookLoginVersion = facebookLoginVersion;
        return credentials;
    }

    public static Credentials newLoginkeyInstance(String lk, String rk) {
        return withKeys(new Credentials(TYPE_LOGINKEY), lk, rk);
    }

    public static Credentials newReferrerInstance(String lk, String rk) {
        return withKeys(new Credentials(TYPE_REFERRER), lk, rk);
    }

    private static Credentials withKeys(Credentials credentials, String lk, String rk) {
        credentials.lk = lk;
        credentials.rk = rk;
        return credentials;
    }

    public int getType() {
        return type;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getLk() {
        return lk;
    }

    public String getRk() {
        return rk;
    }
}
