/*
 * Sends room-admin and speak-ban requests through the shared HttpManager instance. Each public
 * method checks the ids it needs, wraps its arguments and callback into a request message, and
 * passes it to HttpManager's send. Results come back only through the callback that was supplied.
 * Apart from the single instance returned by getInstance, the class keeps no state.
 */
package com.cmcm.user.admin;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.user.admin.message.AddAdminMessage;
import com.cmcm.user.admin.message.ForbidSpeakMessage;
import com.cmcm.user.admin.message.RemoveAdminMessage;
import com.cmcm.user.admin.message.RequestAdminListMessage;

/**
 * Manager class to control room admins and block user from speaking
 */
public class AdminManager{
    public static AdminManager sInstance = null;

    public static final class MsgType {

    }

    /**
     * Creates the instance lazily. The second null check, made inside the class lock, stops two
     * threads that both saw null from each building an instance.
     */
    public static AdminManager getInstance(){
        if(sInstance == null){
            synchronized (AdminManager.class) {
                if(sInstance == null){
                    sInstance = new AdminManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Only an empty anchor stops the call; viewer and time are passed on as given. When the method
     * returns early, the callback is never invoked.
     */
    public void forbidSpeak(String anchor, String viewer, int time, AsyncActionCallback callback) {
        if (TextUtils.isEmpty(anchor)){
            return;
        }

        ForbidSpeakMessage msg = new ForbidSpeakMessage(anchor, viewer, time, callback);
        HttpManager.getInstance().send(msg);
    }
    /**
     * Add a user to room admins
     */
    public void addAdmin(String anchor, String admin, AsyncActionCallback callback) {
        // If either id is empty, the method returns silently and the callback is never called.
        if(TextUtils.isEmpty(anchor) || TextUtils.isEmpty(admin)){
            return;
        }

        AddAdminMessage msg = new AddAdminMessage(anchor, admin, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Remove a room admin
     */
    public void removeAdmin(String anchor, String admin, AsyncActionCallback callback) {
        if(TextUtils.isEmpty(anchor) || TextUtils.isEmpty(admin)){
            return;
        }

        RemoveAdminMessage msg = new RemoveAdminMessage(anchor, admin, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Get room admin list
     */
    public void requestAdminList(AsyncActionCallback callback) {
        // Sends the request unconditionally, because there is no argument to check.
        RequestAdminListMessage msg = new RequestAdminListMessage(callback);
        HttpManager.getInstance().send(msg);
    }
}
