/*
 * Sends a LinkvGetAccountNumberMessage through HttpManager and turns its callback into
 * OnGetAccountNumberListener events. On success the listener gets the uid, openId and token from
 * the response's data; otherwise it gets the body's msg or a fixed failure text.
 */
package com.app.user.login.linkvtoken;

import com.app.common.http.HttpManager;
import com.google.gson.Gson;

import app.net.callback.ResultCallback;

public class LinkvGetAccountNumberWrapper {

    public void queryAccountNumber(String token, final OnGetAccountNumberListener listener) {
        LinkvGetAccountNumberMessage message = new LinkvGetAccountNumberMessage(token, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {

                Gson gson = new Gson();
                // Only code 1 parses obj as the response JSON. A null obj, bean or data reports
                // failure to the listener, using the body's msg when its code is not 200; a null
                // listener ends the call.
                if (code == 1) {
                    if (obj == null) {
                        if (listener != null) listener.onRequestFail("获取失败");
                        return;
                    }
                    // obj is cast to String and parsed as the response body; the bean's code is
                    // the body's "code" field, so this is checked again apart from the callback
                    // code.
                    AccountMsgBean accountMsgBean = gson.fromJson((String) obj, AccountMsgBean.class);
                    if (listener == null) return;
                    if (accountMsgBean == null) {
                        listener.onRequestFail("获取失败");
                        return;
                    }
                    DataBean data = accountMsgBean.getData();
                    if (200 == accountMsgBean.getCode()) {
                        if (data == null) {
                            listener.onRequestFail("获取失败");
                            return;
                        }
                        String uid = data.getUid();
                        String openId = data.getOpenId();
                        String accountToken = data.getToken();
                        // Any of the three values can be null when the data object lacks that key;
                        // they are passed on unchanged.
                        listener.onRequestSuccess(uid, openId, accountToken);
                    } else {
                        String msg = accountMsgBean.getMsg();
                        listener.onRequestFail(msg);
                    }

                } else if (listener != null) {
                    listener.onRequestFail("获取失败");
                }
            }
        });
        HttpManager.getInstance().send(message);
    }
}
