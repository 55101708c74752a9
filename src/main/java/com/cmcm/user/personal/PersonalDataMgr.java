/*
 * Keeps one lazily created shared instance that sends mutual-friend page requests. getIns creates
 * the instance under a lock on the class, checking for null both outside and inside the lock.
 * getMutualFriends wraps the callback and paging values in a GetMutualFriendMessage and hands it
 * to HttpManager to send.
 */
package com.cmcm.user.personal;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.user.personal.request.GetMutualFriendMessage;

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

    public void getMutualFriends(AsyncActionCallback callback, int page, int pageSize) {
        GetMutualFriendMessage msg = new GetMutualFriendMessage(callback, page, pageSize);
        HttpManager.getInstance().send(msg);
    }

}
