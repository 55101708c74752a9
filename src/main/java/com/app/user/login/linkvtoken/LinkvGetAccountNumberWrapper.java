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
                // Only code 1 parses obj as the response JSON. A null obj, listener, bean or data
                // ends the call with neither listener method run, even when the body's code is not
                // 200.
                if (code == 1) {
                    if (obj == null) return;
                    AccountMsgBean accountMsgBean = gson.fromJson((String) obj, AccountMsgBean.class);
                    if (listener == null || accountMsgBean == null) return;
                    DataBean data = accountMsgBean.getData();
                    if (data == null) return;
                    if (200 == accountMsgBean.getCode()) {
                        String uid = data.getUid();
                        String openId = data.getOpenId();
                        String accountToken = data.getToken();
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
