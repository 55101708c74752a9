/*
 * Builds the POST that tells the server what happened to one push message. The constructor stores
 * the action, ids and source, rolls the sampling flag, attaches the callback and calls build. The
 * HTTP layer then asks getBaseUrl and getPostTextParam for the request and feeds the reply to
 * onRawResultContent, where a failed reply makes the request resend itself once.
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
import app.push.util.PushUtils;
import app.push.util.RequestPrefix;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报推送Msg行为消息
 */

public class ActionReportRequest extends SessionManager.BaseSessionHttpMsg {
    public int mAction;
    public String mPushId;
    public String mMsgId;
    public String mFrom;
    public String mPlatform;

    /**
     * Set before the single resend, so a second failure is returned instead of sending again.
     */
    public boolean mRetried;

    public ActionReportRequest(int action, String pushId, String msgId, String from, String platform, final ResultCallback callback) {
        super(true);

        mAction = action;
        mPushId = pushId;
        mMsgId = msgId;
        mFrom = from;
        mPlatform = platform;

        randomizeSensorsReport();

        setCallback(callback);
        build();
    }

    /**
     * 1/10 概率开启 sensors 上报
     */
    public final void randomizeSensorsReport() {
        // nextInt(10) gives 0 to 9, so only a roll of 1 turns the flag on, about one request in
        // ten; otherwise the flag keeps whatever the base class set.
        int roll = new Random().nextInt(10);
        if (roll == 1) {
            setSenorsReport(true);
        }
    }


    @Override
    public String getBaseUrl() {
        return HostUrls.getGoogleFpUrl() + "/rpc/taskback/gcm";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        String token = AppState.getActions().getTokenFromFcm();
        String getuiCid = PushUtils.getGetuiCid();
        // Optional ids are added only when non-empty. For example, token abc, no getui id, msgId
        // m1, pushId p1 and action 100 give
        // &regid=abc&msgid=m1&pushid=p1&action=100&from=fcm&platform=fcm&pkg=... after the base
        // parameters.
        if (!TextUtils.isEmpty(token)) {
            builder.append("&regid=").append(token);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->regid = " + token);
        }
        if (!TextUtils.isEmpty(getuiCid)) {
            builder.append("&gt_regid=").append(getuiCid);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->gt_regid = " + getuiCid);
        }
        if (!TextUtils.isEmpty(mMsgId)) {
            builder.append("&msgid=").append(mMsgId);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->msgid = " + mMsgId);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            builder.append("&pushid=").append(mPushId);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->pushId = " + mPushId);
        }
        builder.append("&action=").append(mAction).append("&from=").append(mFrom).append("&platform=").append(mPlatform)
                .append("&pkg=").append(BaseUtils.getPackageName3());
        String s = RequestPrefix.getActionBaseParams(AppState.getApplication()) + builder.toString();
        LogHelper.d("FcmReportActionMessage", "getPostTextParam ->s = " + s);
        return s;
    }


    @Override
    public int onRawResultContent(String rawContent) {
        LogHelper.d("FcmReportActionMessage", "onRawResultContent ->content = " + rawContent);
        // 2 means failure and 1 means success: a body with code 0 yields 1, while an empty body,
        // invalid JSON or any other code stays at 2, and optInt also reads a missing code as 0.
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
            // The resend reuses this same object, so mRetried stays true for its reply and stops a
            // second retry; the current failure is still returned.
            if (result != 1) {
                mRetried = true;
                HttpManager.getInstance().send(this);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; the data is carried by getPostTextParam.
        return null;
    }
}
