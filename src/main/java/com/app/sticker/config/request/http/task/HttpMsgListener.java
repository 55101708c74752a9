package com.app.sticker.config.request.http.task;

import android.text.TextUtils;

import com.app.common.http.HttpMsg;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.show.pages.photo.camera.face.StickerManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * StickerManager's answer to the sticker list request: a list with status 200 and entries in
 * "data" replaces the manager's list and starts the preload; an error, a time-out or an unusable
 * answer frees the request and retries it.
 */
public class HttpMsgListener extends HttpMsg.ListenerAdapter {
    private final StickerManager manager;
    private final HttpMsg msg;

    public HttpMsgListener(StickerManager manager, HttpMsg msg) {
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public void onResponse(int status, HashMap<String, String> headers, int length, String text, int retried) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject obj = new JSONObject(text);
                JSONArray data = obj.getJSONArray("data");
                if (obj.optInt("status") == 200 && data.length() > 0) {
                    manager.retryCount.set(0);
                    ArrayList<StickerBean> stickers = new ArrayList<StickerBean>();
                    for (int i = 0; i < data.length(); i++) {
                        StickerBean bean = StickerBean.parse(data.getJSONObject(i));
                        if (bean != null) {
                            stickers.add(bean);
                        }
                    }
                    synchronized (manager.stickerLock) {
                        manager.stickerList = stickers;
                    }
                    manager.preparePreload();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            retry();
        }
    }

    @Override
    public void onError(Exception e) {
        retry();
    }

    @Override
    public void onSocketTimeOut(Exception e) {
        retry();
    }

    private void retry() {
        manager.downloadStarted = false;
        manager.retryHttpRequest(msg);
    }

    @Override
    public void connectFailed() {
    }

    @Override
    public void dnsStart() {
    }

    @Override
    public void dnsEnd() {
    }

    @Override
    public void secureConnectStart() {
    }

    @Override
    public void secureConnectEnd() {
    }
}
