/*
 * A singleton entry point for live-room admin actions: add or remove an admin for a video, fetch
 * the admin list, and mute or unmute a user. Each method wraps its arguments in a request message
 * and passes it to the shared HttpManager. The method then returns at once, and the outcome
 * reaches the caller only through the AsyncActionCallback it supplied.
 */
package com.app.user.admin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.admin.message.AddAdminMessage;
import com.app.user.admin.message.ForbidSpeakMessage;
import com.app.user.admin.message.RequestAdminListMessage;
import com.app.user.admin.message.RemoveAdminMessage;

public class AdminManager {

    /**
     * Created lazily by getInstance. The second null check, made inside the class lock, stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdminManager sInstance;

    /**
     * The two pairs reuse the values 1 and 2, so a value only has meaning together with the
     * operation it is sent with.
     */
    public static final class MsgType {
        public static final int MSG_TYPE_ADMIN_SET = 1;
        public static final int MSG_TYPE_ADMIN_CANCEL = 2;

        public static final int MSG_TYPE_ADMIN_FORBID = 1;
        public static final int MSG_TYPE_ADMIN_UNFORBID = 2;
    }

    public static AdminManager getInstance() {
        if (sInstance == null) {
            synchronized (AdminManager.class) {
                if (sInstance == null) {
                    sInstance = new AdminManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加管理员
     *
     * @param adminUid 管理员uid
     * @param videoId  视频id
     * @param callback 结果回调
     */
    public void addToAdminList(String adminUid, String videoId, AsyncActionCallback callback) {
        // When the uid or video id is empty, the method returns without sending anything and
        // without calling back, so the caller hears nothing.
        if (TextUtils.isEmpty(adminUid) || TextUtils.isEmpty(videoId)) {
            return;
        }

        AddAdminMessage task = new AddAdminMessage(adminUid, videoId, callback);

        HttpManager.getInstance().send(task);
    }

    /**
     * 删除管理员
     *
     * @param adminUid 管理员uid
     * @param videoId  视频id
     * @param callback 结果回调
     */
    public void removeFromAdminList(String adminUid, String videoId, AsyncActionCallback callback) {

        if (TextUtils.isEmpty(adminUid) || TextUtils.isEmpty(videoId)) {
            return;
        }

        RemoveAdminMessage task = new RemoveAdminMessage(adminUid, videoId, callback);

        HttpManager.getInstance().send(task);
    }


    /**
     * 查看管理员列表
     *
     * @param callback 结果回调
     */
    public void getAdminList(AsyncActionCallback callback) {
        RequestAdminListMessage task = new RequestAdminListMessage(callback);
        HttpManager.getInstance().send(task);
    }


    public void forbidSpeak(String touid, String videoId, int type, AsyncActionCallback callback) {

        // Only the target uid is checked here. The video id and type are sent as given, so an
        // empty video id or any int type still goes out.
        if (TextUtils.isEmpty(touid)) {
            return;
        }
        ForbidSpeakMessage request = new ForbidSpeakMessage(touid, videoId, type, callback);
        HttpManager.getInstance().send(request);

    }


}
