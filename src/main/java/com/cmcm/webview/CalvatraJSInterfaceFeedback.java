/*
 * Bridge module "jsi_feedback" that adds feedbackByType to the base dispatch: the handler reads a
 * numeric type id and a title from params and passes them, together with the activity given at
 * construction, to the live client's email feedback call. Other names go to the base, where
 * getJSIVersion is answered with the fixed version 2.
 */
package com.cmcm.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.notification.ActivityActLocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc Feedback模块JS接口
 */
public class CalvatraJSInterfaceFeedback extends CalvatraJSInterfaceBase {

    /**
     * Activity handed to feedbackByEmail on every sendFeedback call.
     */
    public ActivityActLocal mAct = null;

    public CalvatraJSInterfaceFeedback(WebView webView, ActivityActLocal act) {
        super(webView);
        mAct = act;
    }

    /**
     * 通过Email反馈
     *
     * @param fbTypeId Feedback type ID
     * @param fbTypeTitle Feedback type Title
     */

    public void sendFeedback(int fbTypeId, String fbTypeTitle) {
        CalvaTraClient.getInstance().getLiveInterface().feedbackByEmail(mAct, fbTypeId, fbTypeTitle);
    }

    @Override
    public void dispatchFunction(final String fnName, final JSONObject params) {
        if (TextUtils.isEmpty(fnName)) {
            return;
        }

        if (fnName.equals("feedbackByType")) {
            handleFeedbackByType(params);
            return;
        }

        super.dispatchFunction(fnName, params);
    }

    /**
     * 当前版本 2
     * @param fnHandle JS脚本的回调函数句柄
     */
    @Override
    public void replyJsiVersion(int fnHandle) {
        invokeCallback(fnHandle, "{\"jsi_version\" : 2}");
    }

    /**
     * @param params
     * @example
     * 
     * <pre>
     *    {"function":"feedbackByType","params":{"fbTypeId":12,"fbTypeTitle":"pikatitle"}}
     * </pre>
     */
    public final void handleFeedbackByType(final JSONObject params) {
        if (null != params) {
             int fbTypeId = 0;
             String fbTypeTitle = null;
            
            try
            {
                // getInt throws for a value it cannot read as an int; the catch leaves the id at 0
                // and the title unread.
                if (!params.isNull("fbTypeId"))
                    fbTypeId = params.getInt("fbTypeId");
                
                if (!params.isNull("fbTypeTitle"))
                    fbTypeTitle = (String) params.get("fbTypeTitle");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Feedback is sent even if parsing failed, using 0 and null as the defaults.
            sendFeedback(fbTypeId, fbTypeTitle);
        }
    }

    /**
     * Name a caller would pass to addJsInterface for this module; configureWebView does not add it
     * automatically.
     */
    public static String getModuleName()
    {
        return "jsi_feedback";
    }
}
