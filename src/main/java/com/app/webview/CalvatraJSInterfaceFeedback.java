/*
 * Bridge object for the feedback page, registered as jsi_feedback. It adds feedbackByType to the
 * base dispatch: a type id and title are read from params and passed, with the activity given to
 * the constructor, to the client's feedbackByEmail. getJSIVersion still goes through the base
 * class.
 */
package com.app.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import com.app.livesdk.CalvaTraClient;
import com.app.notification.ActivityActLocal;

import org.json.JSONException;
import org.json.JSONObject;

public class CalvatraJSInterfaceFeedback extends CalvatraJSInterfaceBase {
    public CalvatraJSInterfaceFeedback(WebView webView, ActivityActLocal act) {
        super(webView);
        mAct = act;
    }
    
    public static String getInterfaceName() {
        return "jsi_feedback";
    }
    
    @Override
    public void replyJSIVersion(int cbHandle) {
        String params = "{\"jsi_version\" : 2}";
        sendCallbackToJS(cbHandle, params);
    }
    
    public final void handleFeedbackByType(JSONObject params) {
        if (params != null) {
            int fbTypeId = 0;
            String fbTypeTitle = null;
            try {
                if (!params.isNull("fbTypeId")) {
                    // getInt accepts a number or a numeric string; if it throws, the title is
                    // never read and stays null, and the id stays 0.
                    fbTypeId = params.getInt("fbTypeId");
                }
                if (!params.isNull("fbTypeTitle")) {
                    fbTypeTitle = (String)params.get("fbTypeTitle");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendFeedback(fbTypeId, fbTypeTitle);
        }
    }
    
    @Override
    public void dispatch(String function, JSONObject params) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        if (function.equals("feedbackByType")) {
            handleFeedbackByType(params);
        } else {
            super.dispatch(function, params);
        }
    }
    
    public void sendFeedback(int fbTypeId, String fbTypeTitle) {
        CalvaTraClient.getInstance().getCalvaTraInterface().feedbackByEmail(mAct, fbTypeId, fbTypeTitle);
    }
    
    /**
     * The activity passed to feedbackByEmail, set once by the constructor.
     */
    public ActivityActLocal mAct;
}
