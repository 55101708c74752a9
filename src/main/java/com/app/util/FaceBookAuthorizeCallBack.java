/*
 * Receives an authorization outcome: either a failure, or account data with a token, user id and
 * name.
 */
package com.app.util;

import com.app.user.BO.SnsAccountBO;

public interface FaceBookAuthorizeCallBack {

    void failed(Object obj);

    void bind(SnsAccountBO snsAccountBO, String token, String userId, String userName);
}
