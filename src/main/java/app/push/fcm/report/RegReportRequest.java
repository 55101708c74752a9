/*
 * Builds the POST that registers the device's push token with the server. The constructor stores
 * the reason, platform and registration type and calls build. getBaseUrl and getPostTextParam then
 * shape the request from mFcmMode, mRegType and values saved in PushConfig, and onRawResultContent
 * turns the reply into 1 or 2, resending once on failure.
 */
package app.push.fcm.report;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.user.session.SessionManager;
import app.push.util.PushConfig;
import app.push.util.RequestPrefix;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报推送注册regid
 */
public class RegReportRequest extends SessionManager.BaseSessionHttpMsg {
    public String mToken;
    /**
     * When true, selects the getui endpoint and the fcm_regid key; when false, the gcm endpoint
     * and the regid key. The constructor leaves it false.
     */
    public boolean mFcmMode;
    public int    mReason;
    public String mPlatform;
    public int    mRegType;

    public boolean mRetried;

    public RegReportRequest(int pushType, String token, int reason, String platform, int regType,
                            ResultCallback callback) {
        super(true);

        // pushType is not stored; mToken is sent as gt_regid only in the regType 4 branch.
        mToken = token;
        mReason = reason;
        mPlatform = platform;
        mRegType = regType;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String keyUrl;
        if(mFcmMode){
            keyUrl = "/rpc/device/getui";
        } else {
            keyUrl = "/rpc/gcm/report";
        }
        return HostUrls.getGoogleFpUrl() + keyUrl;
    }

    @Override
    public String getPostTextParam() {
        PushConfig pushConfig = PushConfig.getInstance(AppState.getApplication());
        String token = null;
        String regidOld = null;
        String cid = null;
        long time = 0;
        long getuiTime = 0;
        // Without a PushConfig every value stays null or 0, so the token fields are left out and
        // any regtime becomes 0.
        if (pushConfig != null) {
            token = AppState.getActions().getTokenFromFcm();
            regidOld = pushConfig.getFcmTokenOld();
            time = pushConfig.getFcmRegisterTime();
            cid = pushConfig.getGetuiCid();
            getuiTime = pushConfig.getGetuiRegisterTime();
        }
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(token)) {
            if(mFcmMode){
                builder.append("&fcm_regid=").append(token);
            } else {
                builder.append("&regid=").append(token);
            }
            LogHelper.d("FcmReportRegMessage", "getPostTextParam ->regid = " + token);
        }
        // The old token is sent only when it differs from the current one, so an unchanged token
        // is not repeated as oregid.
        if (!TextUtils.isEmpty(regidOld) && !regidOld.equals(token)) {
            builder.append("&oregid=").append(regidOld);
            LogHelper.d("FcmReportRegMessage", "getPostTextParam ->oregid = " + regidOld);
        }
        // Register times are saved in milliseconds and sent in seconds, so 5,000 ms becomes
        // regtime=5. Type 4 sends the getui time with mToken, type 5 sends the FCM time with the
        // saved getui id, and other types send neither.
        if(mRegType == 4) {
            builder.append("&regtime=").append(getuiTime / 1000);

            if (!TextUtils.isEmpty(mToken)) {
                builder.append("&gt_regid=").append(mToken);
                LogHelper.d("FcmReportRegMessage", "getPostTextParam ->gt_regid = " + mToken);
            }
        } else if(mRegType == 5) {
            builder.append("&regtime=").append(time / 1000);

            if (!TextUtils.isEmpty(cid)) {
                builder.append("&gt_regid=").append(cid);
                LogHelper.d("FcmReportRegMessage", "getPostTextParam ->gt_regid = " + cid);
            }
        }
        builder.append("&reason=").append(mReason).append("&platform=").append(mPlatform)
                .append("&pkg=").append(BaseUtils.getPackageName3());
        String s = RequestPrefix.getRegBaseParams(AppState.getApplication()) + builder.toString();
        LogHelper.d("FcmReportRegMessage", "getPostTextParam ->s = " + s);
        return s;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        LogHelper.d("FcmReportRegMessage", "onRawResultContent ->content = " + rawContent);
        // Same rule as the action request: only code 0 gives 1, while an empty body, invalid JSON
        // or any other code gives 2, and a missing code reads as 0.
        int result = 2;
        try {
            if (!TextUtils.isEmpty(rawContent)) {
                JSONObject jsonObject = new JSONObject(rawContent);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    result = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 失败时重试一次
        if (!mRetried) {
            // The single resend reuses this object with mRetried set, so its own failure is
            // returned without further sending.
            if (result != 1) {
                mRetried = true;
                HttpManager.getInstance().send(this);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
