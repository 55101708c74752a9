/*
 * A lazily created singleton that turns room-manager actions into request objects and hands each
 * one to the shared HttpManager. Each call returns without sending anything, and without invoking
 * its callback, when a required id is empty. addManager and removeManager need both ids, setGag
 * needs only the user id, and getManagerList needs none.
 */
package app.manager.api;

import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.manager.request.AddManagerRequest;
import app.manager.request.DelManagerRequest;
import app.manager.request.GetManagerListRequest;
import app.manager.request.SetGagRequest;
import app.net.callback.ResultCallback;

public class ManagerApi {
    public static ManagerApi instance;

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ManagerApi getInstance() {
        if (null == instance) {
            synchronized (ManagerApi.class) {
                if (null == instance) {
                    instance = new ManagerApi();
                }
            }
        }

        return instance;
    }

    // 添加房管
    public void addManager(String userId, String vid, boolean isSuper, ResultCallback resultCallback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(vid)) {
            return;
        }

        AddManagerRequest request = new AddManagerRequest(userId, vid, isSuper, resultCallback);
        // The outcome reaches resultCallback through the request object, not through a return
        // value.
        HttpManager.getInstance().send(request);
    }

    // 禁言和解禁
    public void setGag(String userId, String vid, int optType, ResultCallback resultCallback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        SetGagRequest request = new SetGagRequest(userId, vid, optType, resultCallback);
        HttpManager.getInstance().send(request);
    }

    // 获取房管列表
    public void getManagerList(ResultCallback resultCallback) {
        GetManagerListRequest request = new GetManagerListRequest(resultCallback);
        HttpManager.getInstance().send(request);
    }

    // 删除房管
    public void removeManager(String userId, String vid, ResultCallback resultCallback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(vid)) {
            return;
        }

        DelManagerRequest request = new DelManagerRequest(userId, vid, resultCallback);
        HttpManager.getInstance().send(request);
    }
}
