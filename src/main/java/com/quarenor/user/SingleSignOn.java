package com.quarenor.user;

import java.io.Serializable;

/**
 * Sign-on keys for a user who arrives from a referrer link: with them the app logs in without a
 * password.
 */
public class SingleSignOn implements Serializable {
    public String firstName;
    public String avatarUrl;
    public String lk;
    public String rk;
    public boolean instant;
}
