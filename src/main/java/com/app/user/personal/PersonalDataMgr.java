/*
 * Creates one shared manager lazily through a double-checked getIns() and uses it to send
 * mutual-friend page requests to the HTTP manager.
 */
package com.app.user.personal;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.personal.request.GetMutualFriendMessage;

public class PersonalDataMgr {

    public static PersonalDataMgr instance;

    public static PersonalDataMgr getIns() {

        if (instance == null) {
            synchronized (PersonalDataMgr.class) {
                if (instance == null) {
                    instance = new PersonalDataMgr();
                }
            }
        }
        return instance;
    }

    public void requestMutualFriends(AsyncActionCallback callback, int pageIndex, int pageSize) {

        // The message stores the callback and page values and builds itself in its constructor, so
        // it is ready to hand straight to send().
        GetMutualFriendMessage message = new GetMutualFriendMessage(callback, pageIndex, pageSize);
        HttpManager.getInstance().send(message);
    }

}
