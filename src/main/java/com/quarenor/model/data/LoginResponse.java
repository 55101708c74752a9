package com.quarenor.model.data;

/**
 * The answer to a log in (Auth.logInByUserPass, Auth.loginByAutoLoginToken): the user's session
 * token and the page to start on.
 */
public class LoginResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String token;
    private String startPage;

    public boolean getSuccess() {
        return isSuccess();
    }

    public String getToken() {
        return token;
    }

    public String getStartPage() {
        return startPage;
    }
}
