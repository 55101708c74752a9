package com.quarenor.model.data;

/**
 * The answer to Register.create: the new member's session token.
 */
public class RegisterCreateResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }
}
