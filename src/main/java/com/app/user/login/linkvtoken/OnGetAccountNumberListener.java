/*
 * Result callback for the account-number query: either the uid, openId and token, or an error
 * text.
 */
package com.app.user.login.linkvtoken;

public interface OnGetAccountNumberListener {

    public void onRequestSuccess(String uid,String openId,String token);

    public void onRequestFail(String err);
}
