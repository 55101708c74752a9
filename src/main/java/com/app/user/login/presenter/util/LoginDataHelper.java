/*
 * A process-wide singleton for login support. It maps server result codes to string resource ids
 * for two login back ends, and stores captcha URLs in AppPreferences under a numeric type. It also
 * caches login info and SID init data, parsed lazily from preferences on the first get.
 * saveLoginInfo and resetSid clear their cache, so the next get parses the stored string again.
 * initSid runs the SDK initialization whenever any of the six stored SID values is missing, and
 * saveInitSid writes the SDK's current values into preferences.
 */
package com.app.user.login.presenter.util;

import android.text.TextUtils;

import com.app.common.util.NetworkUtil;
import com.app.livesdk.R;
import com.app.sdk.loginsdkjar.Settings;

import analytics.event.VirtualCommonBase;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.util.common.DeviceIdPadder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDataHelper {
    /**
     * Values for the from argument of getResultCode.
     */
    public final static int LOGIN_ACCESS_TYPE_CM = 0;
    public final static int LOGIN_ACCESS_TYPE_SHINE = 1;
    /**
     * Built eagerly when the class loads; getInstance just returns it.
     */
    public static LoginDataHelper mInstance = new LoginDataHelper();

    /**
     * Null until getLoginInfo finds nonempty stored data; saveLoginInfo resets it.
     */
    private LoginInfo mLoginInfo = null;
    private LoginInitSid mLoginInitSid = null;

    private LoginDataHelper() {
    }

    public static LoginDataHelper getInstance() {
        return mInstance;
    }

    /**
     * Routes on from: from 0 with code 12004 gives R.string.login_password_error. Any other from
     * value gives -1, which is not a resource id.
     */
    public int getResultCode(int from, int code) {
        if (from == LOGIN_ACCESS_TYPE_CM) {
            return doCMLoginEvent(code);
        } else if (from == LOGIN_ACCESS_TYPE_SHINE) {
            return doShineEvent(code);
        }
        return -1;
    }

    /**
     * A switch from code to message resource; grouped cases share one string, so 12000 and 12002
     * both give login_username_error. The starting -1 is never returned, because the default case
     * always assigns.
     */
    public int doCMLoginEvent(int code) {
        int msg_id = -1;

        switch (code) {
            case -1:
                msg_id = R.string.operate_failed;
                break;
            case 1:
                msg_id = R.string.login_success;
                break;
            case 12000:
            case 12002:
                msg_id = R.string.login_username_error;
                break;
            case 12005:
            case 12006:
                msg_id = R.string.login_email_is_used;
                break;
            case 12003:
                msg_id = R.string.login_psd_format_error;
                break;
            case 12008:
                msg_id = R.string.login_invalid_user;
                break;
            case 12009:
                msg_id = R.string.login_has_sent_email;
                break;
            case 12010:
            case 12011:
                msg_id = R.string.login_email_avtived;
                break;
            case 12012:
                msg_id = R.string.login_avtive_link_timeout;
                break;
            case 12013:
                msg_id = R.string.login_active_email_send_fail;
                break;
            case 12018:
                msg_id = R.string.login_username_not_exist;
                break;
            case 12004:
            case 12024:
                msg_id = R.string.login_password_error;
                break;
            case 12020:
                msg_id = R.string.login_email_not_avitve_already_sent_again;
                break;
            case 12022:
                msg_id = R.string.login_email_active_code_error;
                break;
            case 12023:
                msg_id = R.string.login_email_active_code_overdue;
                break;
            case 12027:
                msg_id = R.string.login_email_active_success;
                break;

            case 12104:
                msg_id = R.string.login_timeout;
                break;
            case 12016:
                msg_id = R.string.login_ensure_password_error;
                break;
            case 12015:
                msg_id = R.string.login_active_code_invalid;
                break;
            case 12101:
                msg_id = R.string.login_too_business;
                break;
            case 12102:
                msg_id = R.string.login_code_error;
                break;

            // Codes 65531 to 65535 cover token, parameter, method, CSRF and server errors.
            case 65531:
                msg_id = R.string.login_token_error;
                break;
            case 65532:
                msg_id = R.string.login_param_error;
                break;
            case 65533:
                msg_id = R.string.login_method_error;
                break;
            case 65534:
                msg_id = R.string.login_csrf_error;
                break;
            case 65535:
                msg_id = R.string.login_server_error;
                break;
            case 11000:
                msg_id = R.string.login_request_invalid;
                break;
            case 11002:
                msg_id = R.string.login_refuse_request;
                break;
            case 11004:
                msg_id = R.string.login_unsupport_response;
                break;
            case 11006:
                msg_id = R.string.login_invalid_client;
                break;
            case 11008:
                msg_id = R.string.login_unsupport_type;
                break;
            case 11009:
                msg_id = R.string.login_verify_code_invalid;
                break;
            case 11010:
                msg_id = R.string.login__no_token;
                break;
            case 11011:
                msg_id = R.string.login_invalid_token;
                break;
            case 11015:
                msg_id = R.string.login_refresh_token_overdue;
                break;
            case 11102:
                msg_id = R.string.login_code_invalid;
                break;
            case 11103:
                msg_id = R.string.login_invalid_appid;
                break;
            case 11104:
                msg_id = R.string.login_fb_token_error;
                break;
            // For an unknown code the message depends on the network: operate_failed when a
            // network is available, market_no_net_content when not.
            default:
                if (NetworkUtil.isNetworkAvailable(AppState.getApplication())) {
                    msg_id = R.string.operate_failed;
                } else {
                    msg_id = R.string.market_no_net_content;
                }
                break;
        }
        return msg_id;
    }

    /**
     * Same pattern for the Shine back end, whose codes are negative; unknown codes fall to the
     * same network-based default.
     */
    public int doShineEvent(int code) {
        int msg_id = -1;

        switch (code) {
            case -10005:
                msg_id = R.string.shine_save_icon_failed;
                break;
            case -10004:
                msg_id = R.string.shine_nickname_exists;
                break;
            case -10002:
                msg_id = R.string.shine_save_user_info_fail;
                break;
            case -10001:
                msg_id = R.string.shine_user_exists;
                break;
            case -4:
                msg_id = R.string.time_out_or_mobile_system_time_error;
                break;
            default:
                if (NetworkUtil.isNetworkAvailable(AppState.getApplication())) {
                    msg_id = R.string.operate_failed;
                } else {
                    msg_id = R.string.market_no_net_content;
                }
                break;
        }

        return msg_id;
    }

    public String getLoginThirdCMCodeCapture() {
        return AppPreferences.initInstance(AppState.getApplication()).getLoginThirdCmCaptureCodeUrl();
    }

    public String getCodeUrlPhoneOrEmailRegister() {
        return AppPreferences.initInstance(AppState.getApplication()).getRegistCmCaptureCodeUrl();
    }

    /**
     * The type picks the preference slot. 101, 102 and 110 all write the third-party URL, and 106
     * and 109 both write the register URL. Any type without a case is ignored, so the URL is not
     * saved.
     */
    public void saveNextCodeCapture(String url, int type) {
        switch (type) {
            case 101:
                AppPreferences.initInstance(AppState.getApplication()).setThirdCmCaptureCodeUrl(url);
                break;
            case 102:
                AppPreferences.initInstance(AppState.getApplication()).setThirdCmCaptureCodeUrl(url);
                break;
            case 104:
                AppPreferences.initInstance(AppState.getApplication()).setLoginWithPhoneCodeUrl(url);
                break;
            case 106:
                AppPreferences.initInstance(AppState.getApplication()).setRegistCmCaptureCodeUrl(url);
                break;
            case 107:
                AppPreferences.initInstance(AppState.getApplication()).setLoginWithIdentifyingCodeUrl(url);
                break;
            case 108:
                AppPreferences.initInstance(AppState.getApplication()).setLoginCmCaptureCodeUrl(url);
                break;
            case 109:
                AppPreferences.initInstance(AppState.getApplication()).setRegistCmCaptureCodeUrl(url);
                break;
            case 110:
                AppPreferences.initInstance(AppState.getApplication()).setThirdCmCaptureCodeUrl(url);
                break;
            default:
                break;
        }
    }


    /**
     * Persists first, then clears and rebuilds the cache, so readers never see the old LoginInfo.
     * Empty data leaves the cache null.
     */
    public synchronized void saveLoginInfo(String data) {
        AppPreferences.initInstance(AppState.getApplication()).setLoginData(data);
        mLoginInfo = null;
        getLoginInfo();
    }

    /**
     * Synchronized together with saveLoginInfo, so the check-then-parse here cannot interleave
     * with a save.
     */
    public synchronized LoginInfo getLoginInfo() {
        if (mLoginInfo == null) {
            String data = AppPreferences.initInstance(AppState.getApplication()).getLoginData();
            if (!TextUtils.isEmpty(data)) {
                mLoginInfo = new LoginInfo(data);
            }
        }
        return mLoginInfo;
    }


    /**
     * Stored only; nothing here caches or parses it.
     */
    public synchronized void saveLoginUserInfo(String data) {
        AppPreferences.initInstance(AppState.getApplication()).setLoginUserInfo(data);
    }


    /**
     * An inner (non-static) class, so each instance keeps a reference to the helper.
     */
    public class LoginInfo {
        private String sso_token;
        private String sid;
        private String accessToken;
        private String time;

        /**
         * Missing keys become "" through optString. On invalid JSON all four fields stay null,
         * time included, because setTime is inside the try.
         */
        public LoginInfo(String data) {
            JSONObject jo;
            try {
                jo = new JSONObject(data);
                setSid(jo.optString("sid"));
                setSso_token(jo.optString("sso_token"));
                setAccessToken(jo.optString("access_token"));
                // time is when this object was parsed, not a value from the data; every rebuild in
                // saveLoginInfo sets it fresh.
                setTime(String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getSso_token() {
            return sso_token;
        }

        public void setSso_token(String sso_token) {
            this.sso_token = sso_token;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }


    /**
     * 初始化Sid
     */
    public boolean initSid() {
        // Returns false only when a cached SID set exists with all six values nonempty. Otherwise
        // it starts SDK initialization and returns true; it does not save the result itself.
        LoginInitSid initSid = getLoginInitSid();
        if (initSid == null
                || TextUtils.isEmpty(initSid.getLogin_sid()) || TextUtils.isEmpty(initSid.getLogin_sid_sig())
                || TextUtils.isEmpty(initSid.getRegist_sid()) || TextUtils.isEmpty(initSid.getRegist_sid_sig())
                || TextUtils.isEmpty(initSid.getThird_sid()) || TextUtils.isEmpty(initSid.getThird_sid_sig())) {
            // Exceptions are printed and swallowed, so true is returned even if initialization
            // threw.
            try {
                Settings.sdkInitialize(AppState.getApplication().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }

        return true;
    }


    /**
     * 重置sid,
     */
    public void resetSid() {
        JSONObject jsonObject = new JSONObject();
        // With the stored string and the cache both cleared, getLoginInitSid returns null and the
        // next initSid call runs SDK initialization again.
        AppPreferences.initInstance(AppState.getApplication()).setLoginSidInit("");
        mLoginInitSid = null;
    }

    /**
     * 保存初始化Sid信息
     */
    public void saveInitSid() {
        // Copies the six SID values from Settings into preferences. mLoginInitSid is not updated,
        // so a cached object keeps its old values until resetSid or setLoginInitSid. Null values
        // are left out by put and read back as "", which initSid treats as missing.
        JSONObject jo = new JSONObject();
        try {
            jo.put("regist_sid", Settings.getRegistSid());
            jo.put("regist_sid_sig", Settings.getRegistSidSig());
            jo.put("third_sid", Settings.getThirdSid());
            jo.put("third_sid_sig", Settings.getThirdSidSig());
            jo.put("login_sid", Settings.getLoginSid());
            jo.put("login_sid_sig", Settings.getLoginSidSig());

            AppPreferences.initInstance(AppState.getApplication()).setLoginSidInit(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取初始化Sid信息
     */
    public LoginInitSid getLoginInitSid() {
        // Parses from preferences only while the cache is null; an empty stored string keeps it
        // null.
        if (mLoginInitSid == null) {
            String loginSidInit = AppPreferences.initInstance(AppState.getApplication()).getLoginSidInit();
            if (!TextUtils.isEmpty(loginSidInit)) {
                mLoginInitSid = new LoginInitSid(loginSidInit);
            }
        }
        return mLoginInitSid;
    }

    /**
     * Replaces the cache only; preferences are not written.
     */
    public void setLoginInitSid(LoginInitSid initInfo) {
        this.mLoginInitSid = initInfo;
    }

    /**
     * Parsed form of the JSON written by saveInitSid; keys that are missing become "", and invalid
     * JSON leaves all six null.
     */
    public class LoginInitSid {
        private String regist_sid;
        private String regist_sid_sig;
        private String third_sid;
        private String third_sid_sig;
        private String login_sid;
        private String login_sid_sig;

        public LoginInitSid(String data) {
            JSONObject jo;
            try {
                jo = new JSONObject(data);
                setRegist_sid(jo.optString("regist_sid"));
                setRegist_sid_sig(jo.optString("regist_sid_sig"));
                setThird_sid(jo.optString("third_sid"));
                setThird_sid_sig(jo.optString("third_sid_sig"));
                setLogin_sid(jo.optString("login_sid"));
                setLogin_sid_sig(jo.optString("login_sid_sig"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getRegist_sid() {
            return regist_sid;
        }

        public void setRegist_sid(String regist_sid) {
            this.regist_sid = regist_sid;
        }

        public String getRegist_sid_sig() {
            return regist_sid_sig;
        }

        public void setRegist_sid_sig(String regist_sid_sig) {
            this.regist_sid_sig = regist_sid_sig;
        }

        public String getThird_sid() {
            return third_sid;
        }

        public void setThird_sid(String third_sid) {
            this.third_sid = third_sid;
        }

        public String getThird_sid_sig() {
            return third_sid_sig;
        }

        public void setThird_sid_sig(String third_sid_sig) {
            this.third_sid_sig = third_sid_sig;
        }

        public String getLogin_sid() {
            return login_sid;
        }

        public void setLogin_sid(String login_sid) {
            this.login_sid = login_sid;
        }

        public String getLogin_sid_sig() {
            return login_sid_sig;
        }

        public void setLogin_sid_sig(String login_sid_sig) {
            this.login_sid_sig = login_sid_sig;
        }

    }

    /**
     * Same check and return values as initSid(), but passes forceLocalHost on to the SDK
     * initialization.
     */
    public boolean initSid(boolean forceLocalHost) {
        LoginInitSid initSid = getLoginInitSid();
        if (initSid == null
                || TextUtils.isEmpty(initSid.getLogin_sid()) || TextUtils.isEmpty(initSid.getLogin_sid_sig())
                || TextUtils.isEmpty(initSid.getRegist_sid()) || TextUtils.isEmpty(initSid.getRegist_sid_sig())
                || TextUtils.isEmpty(initSid.getThird_sid()) || TextUtils.isEmpty(initSid.getThird_sid_sig())) {
            try {
                Settings.sdkInitialize(AppState.getApplication().getApplicationContext(), forceLocalHost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }

        return true;
    }

    public static String getApkVersion() {
        // The type value is converted to its decimal string form.
        String apkVersion = String.valueOf(VirtualCommonBase.getInstance().getType());
        if (apkVersion == null) {
            apkVersion = "";
        }
        return apkVersion;
    }

    public static String getUuid() {
        // A null or empty padded device id becomes "", so callers never get null.
        String uuid = DeviceIdPadder.getPaddedDeviceId(AppState.getApplication());
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
        return uuid;
    }

    public String getCodeUrlEmailLogin() {
        return AppPreferences.initInstance(AppState.getApplication()).getLoginLoginCmCaptureCodeUrl();
    }

    /**
     * Reads the slot that saveNextCodeCapture fills for type 104.
     */
    public String getCodeUrlPhoneLogin() {
        return AppPreferences.initInstance(AppState.getApplication()).getLoginWithPhoneCodeUrl();
    }

    /**
     * Reads the slot that saveNextCodeCapture fills for type 107.
     */
    public String getCodeUrlPhoneSmsLogin() {
        return AppPreferences.initInstance(AppState.getApplication()).getLoginWithIdentifyingCodeUrl();
    }

}
