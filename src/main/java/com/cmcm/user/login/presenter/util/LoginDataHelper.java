/*
 * Keeps the cached login data for the app in a single eagerly created instance. The login JSON is
 * stored through ServiceConfigManager, and getLoginInfo parses it into a LoginInfo only the first
 * time, reusing it after that. saveLoginInfo and getLoginInfo are synchronized on the instance, so
 * saving and reading the cache do not interleave.
 */
package com.cmcm.user.login.presenter.util;

import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆数据帮助类
 *
 */
public class LoginDataHelper {
    public static LoginDataHelper mInstance = new LoginDataHelper();
    public static LoginDataHelper getInstance() {return mInstance;}

    public LoginInfo loginInfo = null;

    public LoginInitSid initSid = null;
    public synchronized void saveLoginInfo(String jsonstring) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLoginData(jsonstring);
        // Clearing the cache first makes getLoginInfo re-read and re-parse the newly stored JSON.
        loginInfo = null;
        loginInfo = getLoginInfo();
    }
    public synchronized LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            String data = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLoginData();
            // Empty stored data leaves loginInfo null, so callers must handle a null result.
            if (!TextUtils.isEmpty(data)) {
                loginInfo = new LoginInfo(data);
            }
        }
        return loginInfo;
    }
    /**
     * Unsynchronized; it clears only the stored init sid and initSid, leaving loginInfo and the
     * stored login data unchanged.
     */
    public void clearLoginData(){
        new JSONObject();
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLoginSidInit("");
        initSid = null;
    }
    /**
     * An inner, non-static class, so each instance is tied to the helper instance.
     */
    public class LoginInfo{
        public String ssoToken;
        public String sid;
        public String time;

        public LoginInfo(String jsonData) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonData);
                // optString gives an empty string for a missing key. After a parse error, the
                // fields stay null.
                setSid(json.optString("sid"));
                setSsoToken(json.optString("sso_token"));
                // The time records when the data was parsed, not a value from the JSON.
                setTime(String.valueOf(System.currentTimeMillis()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        public void setSsoToken(String t) {
            ssoToken = t;
        }
        public String getSsoToken() {
            return ssoToken;
        }
        public void setTime(String t) {
            this.time = t;
        }
        public void setSid(String s) {
            this.sid = s;
        }

    }
    public class LoginInitSid{

    }
}
