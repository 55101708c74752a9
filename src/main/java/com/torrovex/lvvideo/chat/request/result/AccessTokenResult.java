/*
 * Maps a JSON reply to status, message and token data with Gson and hands it back; on status 402
 * it first starts the login flow through the application delegate, and isSuccess reports status
 * 200.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.app.common.runtime.ApplicationDelegate;
import com.google.gson.Gson;
import com.torrovex.db.Keepbase;

public class AccessTokenResult implements Keepbase {

    public int status;
    public String msg;
    public Data data;

    public boolean isSuccess() {
        return status == 200;
    }

    public static void checkToken(int state) {
        if (state == 402) {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 1, 5);
        }
    }

    /**
     * Returns null when Gson throws or yields null, for example on empty input, because reading
     * result.status then throws and is caught.
     */
    public static AccessTokenResult parse(String ret) {
        try {
            Gson gson = new Gson();
            AccessTokenResult result = gson.fromJson(ret, AccessTokenResult.class);
            checkToken(result.status);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Data implements Keepbase{
        public String token;
        public String userId;
    }
}
