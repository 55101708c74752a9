/*
 * Holds timing, outcome and redirect data for one web page load as public mutable fields that
 * callers fill in. parseTiming reads a JSON string of browser Navigation Timing values and turns
 * four start/end pairs into whole-number durations. It leaves a duration untouched unless both
 * ends are positive and the end is later. toString renders every field for logging, with
 * snake_case labels for most of them.
 */
package com.app.common.webview;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CMWebViewStat {

    public enum Result {
        DEFAULT,
        SUCCESS,
        FAILURE,
        CANCEL
    }

    /**
     * url and the other String fields start as empty strings rather than null.
     */
    public String url = "";
    /**
     * The seven step values, endStep and the two totals are only ever assigned by callers; nothing
     * in this class computes them.
     */
    public long step0Time;
    public long step1Time;
    public long step2Time;
    public long step3Time;
    public long step4Time;
    public long step5Time;
    public long step6Time;
    public int endStep;
    public long totalTime;
    public long totalShowTime;

    public String webType = "";
    public long webDnsTime;
    public long webConnectTime;
    public long webRequestTime;
    public long webDomTime;

    /**
     * Has no initializer, so result stays null until a caller sets it, and toString then prints
     * "null".
     */
    public Result result;
    public int ping;
    public int netChange;
    public int foreground;
    public int preloaded;

    public int errorCode;
    public String errorMsg = "";

    public String endRedirectUrl = "";
    public String redirectUrlPath = "";
    public boolean redirected;

    public void parseTiming(String performanceJsonStr) {
        // Null or empty input returns at once and keeps any earlier values.
        if (TextUtils.isEmpty(performanceJsonStr)) {
            return;
        }

        try {
            // A malformed string throws here, before any field is assigned, so the catch below
            // leaves the object unchanged.
            JSONObject jsonObject = new JSONObject(performanceJsonStr);
            // optString gives an empty string when "type" is absent, so webType is overwritten
            // with an empty string in that case.
            webType = jsonObject.optString("type");
            // optDouble returns NaN for a missing or non-numeric key, and every comparison with
            // NaN is false, so such a pair skips its assignment.
            double domainLookupStart = jsonObject.optDouble("domainLookupStart");
            double domainLookupEnd = jsonObject.optDouble("domainLookupEnd");
            if (domainLookupStart > 0 && domainLookupEnd > 0
                    && domainLookupEnd - domainLookupStart > 0) {
                // Example: a lookup start of 12.4 and an end of 30.9 give 18.5, and the cast
                // truncates that to 18.
                webDnsTime = (long) (domainLookupEnd - domainLookupStart);
            }
            // The local names here and in the next block do not match the keys.
            // connectStart/connectEnd feed webConnectTime, and requestStart/responseEnd feed
            // webRequestTime.
            double requestStart = jsonObject.optDouble("connectStart");
            double requestEnd = jsonObject.optDouble("connectEnd");
            if (requestStart > 0 && requestEnd > 0 && requestEnd - requestStart > 0) {
                webConnectTime = (long) (requestEnd - requestStart);
            }
            double connectStart = jsonObject.optDouble("requestStart");
            double connectEnd = jsonObject.optDouble("responseEnd");
            if (connectStart > 0 && connectEnd > 0 && connectEnd - connectStart > 0) {
                webRequestTime = (long) (connectEnd - connectStart);
            }
            // webDomTime spans domInteractive to domComplete.
            double domLoadingStart = jsonObject.optDouble("domInteractive");
            double loadEventStart = jsonObject.optDouble("domComplete");
            if (domLoadingStart > 0 && loadEventStart > 0
                    && loadEventStart - domLoadingStart > 0) {
                webDomTime = (long) (loadEventStart - domLoadingStart);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "CMWebViewStat{" +
                "url='" + url + '\'' +
                ", step0_t=" + step0Time +
                ", step1_t=" + step1Time +
                ", step2_t=" + step2Time +
                ", step3_t=" + step3Time +
                ", step4_t=" + step4Time +
                ", step5_t=" + step5Time +
                ", step6_t=" + step6Time +
                ", end_step=" + endStep +
                ", total_t=" + totalTime +
                ", total_show_t=" + totalShowTime +
                ", web_type='" + webType + '\'' +
                ", web_dns_t=" + webDnsTime +
                ", web_connect_t=" + webConnectTime +
                ", web_request_t=" + webRequestTime +
                ", web_dom_t=" + webDomTime +
                ", result=" + result +
                ", ping=" + ping +
                ", net_change=" + netChange +
                ", foreground=" + foreground +
                ", preloaded=" + preloaded +
                ", error_code=" + errorCode +
                ", error_msg='" + errorMsg + '\'' +
                ", endRedirectUrl='" + endRedirectUrl + '\'' +
                ", redirectUrlPath='" + redirectUrlPath + '\'' +
                '}';
    }
}
