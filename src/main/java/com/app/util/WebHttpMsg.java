/*
 * Turns a JSON message string into an HTTP request through the session HTTP base class and reports
 * the outcome through mCb. init stores the message and parseMsg pulls out url, method and params.
 * init also installs a listener that reports 1 with the result object for a string response, and 2
 * for start errors, cancellation, errors and socket timeouts. Just before sending,
 * beforeRequestStart wraps the url in SignedParams and puts the params in the query for GET or in
 * the body for POST.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.common.http.HttpMsg;

import app.user.session.SessionManager;
import app.config.SignedParams;
import app.chat.common.QueryUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHttpMsg extends SessionManager.BaseSessionHttpMsg {

    private String mUrlStr = "";
    private String mMsgStr = "";
    /**
     * Every value is stored as a string; parseMsg fills the map, and both the GET query and the
     * POST body read it.
     */
    private Map<String, String> mParamsMap = new HashMap<>();

    public WebHttpMsg(boolean isamCloud) {
        super(isamCloud);
    }

    public void init(String msg) {
        // Must be called before the request starts: it is the only place where the url, method,
        // params and listener get set, and an empty url makes beforeRequestStart throw.
        mMsgStr = msg;

        parseMsg();

        setListener(new HttpMsg.Listener() {
            @Override
            public void onStartError(Exception e) {
                // Code 2 carries the exception text; cancellation sends 2 with null.
                mCb.onResult(2, e.toString());
            }

            @Override
            public void onCancelled() {
                mCb.onResult(2, null);
            }

            @Override
            public void onError(Exception e) {
                mCb.onResult(2, e.toString());
            }

            @Override
            public void onSocketTimeOut(Exception e) {
                mCb.onResult(2, e.toString());
            }

            @Override
            public void dnsStart() {

            }

            @Override
            public void dnsEnd() {

            }

            @Override
            public void requestStart() {

            }

            @Override
            public void connectFailed() {

            }

            @Override
            public void afterConnect() {

            }

            @Override
            public void secureConnectStart() {

            }

            @Override
            public void secureConnectEnd() {

            }

            @Override
            public void afterSend() {

            }

            @Override
            public void beforeReadContent() {

            }

            @Override
            public void onResponse(
                    int status, HashMap<String, String> headers, int contentLen, InputStream inputStream, int retCode) {

            }

            @Override
            public void onResponse(
                    int status, HashMap<String, String> headers, int contentLen, byte[] bm, int retCode) {

            }

            @Override
            public void onResponse(
                    int status, HashMap<String, String> headers, int contentLen, String content, int retCode) {
                // Only this String overload reports a result; the stream and byte-array overloads
                // do nothing, so a response delivered that way never reaches mCb.
                setResultObject(content);
                mCb.onResult(1, mResultObj);
            }

            @Override
            public void onRetry(int attempts, int status) {

            }
        });
    }

    private void parseMsg() {
        // An empty message sets nothing, so the url stays empty.
        if (TextUtils.isEmpty(mMsgStr)) {
            return;
        }
        try {
            JSONObject msgObj = new JSONObject(mMsgStr);
            // optString returns an empty string when the key is missing.
            mUrlStr = msgObj.optString("url");
            HttpMsg.Method method = parseMethod(msgObj.optString("method"));
            setMethod(method);
            JSONObject params = msgObj.optJSONObject("params");

            if (params != null) {
                for (Iterator it = params.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    // "" + opt turns any JSON value into text: 5 becomes "5", true becomes "true",
                    // and a nested object becomes its JSON text.
                    String value = "" + params.opt(key);
                    mParamsMap.put(key, value);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONObject constructor, so nothing is set and the url
            // stays empty.
            e.printStackTrace();
        }
    }

    private HttpMsg.Method parseMethod(String methodStr) {
        // Matching ignores case, and anything unrecognized, such as "patch" or an empty value,
        // falls back to GET.
        HttpMsg.Method method = HttpMsg.Method.GET;
        if (TextUtils.isEmpty(methodStr)) {
            method = HttpMsg.Method.GET;
        } else if ("GET".equalsIgnoreCase(methodStr)) {
            method = HttpMsg.Method.GET;
        } else if ("PUT".equalsIgnoreCase(methodStr)) {
            method = HttpMsg.Method.PUT;
        } else if ("POST".equalsIgnoreCase(methodStr)) {
            method = HttpMsg.Method.POST;
        } else if ("DELETE".equalsIgnoreCase(methodStr)) {
            method = HttpMsg.Method.DELETE;
        }

        return method;
    }

    @Override
    public int onRawResultContent(String content) {
        return 1;
    }

    @Override
    public boolean beforeRequestStart() {
        String url = getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            // An empty url aborts with NullPointerException before any request is built.
            throw new NullPointerException("empty url");
        } else {
            SignedParams signedUrl = new SignedParams(url, false);

            HttpMsg.Method method = getMethod();
            switch (method) {
                // For GET, the params are added to the signed url's query; for POST, QueryUtil
                // builds them into the body text; PUT and DELETE send neither.
                case GET:
                    // 给GET方法加参数
                    fillGetParam(signedUrl, getGetTextParam());
                    break;
                case POST:
                    //POST方法写入params入口
                    String param = getPostTextParam();
                    setReqTextData(param);
                    break;

                case PUT:
                    break;

                case DELETE:
                    break;
                default:
                    break;
            }
            // The url is set only after the GET params have been added, so they are part of it.
            setUrl(signedUrl.toString());

            return true;
        }
    }

    @Override
    public String getBaseUrl() {
        return mUrlStr;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return mParamsMap;
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(mParamsMap);
    }
}
