package com.app.livesdk;

/**
 * The profile a host hands to setUserInfo (LinkliveSDK, CalvaTraClient): the nickname to set.
 */
public class UserModel {

    private final String nickName;

    public UserModel(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
