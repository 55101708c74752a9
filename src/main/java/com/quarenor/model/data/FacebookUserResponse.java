package com.quarenor.model.data;

import java.util.List;

/**
 * The answer to Auth.logInByFacebook: with action "login" (or none) the session token and start
 * page of a known user; otherwise the Facebook user and profile details to sign up with.
 */
public class FacebookUserResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String action;
    private String token;
    private String startPage;
    private User user;
    private List<ProfileDetailEntry> profile;

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getStartPage() {
        return startPage;
    }

    public User getUser() {
        return user;
    }

    public List<ProfileDetailEntry> getProfile() {
        return profile;
    }
}
