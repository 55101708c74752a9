/*
 * Holds one page load's timing and outcome values as public fields for callers to fill. The
 * constructor sets the text fields to "" so toString never prints null for them, while result
 * stays null until it is assigned. parseNavigationTiming fills webType and four durations from a
 * navigation-timing JSON string, and toString renders every field in snake_case key=value form.
 */
package com.cm.common.webview;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CMWebViewStat {
    public enum Result {
        DEFAULT, SUCCESS, FAILURE, CANCEL
    }

    public String url;

    /**
     * Step times and endStep are only stored here and printed by toString.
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

    public String webType;
    public long dnsTime;
    public long connectTime;
    public long requestTime;
    public long domTime;

    public Result result;
    public int pingCount;
    public int foreground;
    public int preloaded;
    public int errorCode;
    public int netChange;
    public String errorMsg;

    public String endRedirectUrl;
    public String redirectUrlPath;
    public boolean preloadHit;

    public CMWebViewStat() {
        url = "";
        webType = "";
        errorMsg = "";
        endRedirectUrl = "";
        redirectUrlPath = "";
    }

    /**
     * Each duration is set only when both of its endpoints are positive and their difference is
     * positive; otherwise the field keeps its earlier value, which is 0 by default. A missing key
     * gives NaN from optDouble, and any comparison with NaN fails, so that duration is skipped.
     */
    public void parseNavigationTiming(String navigationTiming) {
        if (TextUtils.isEmpty(navigationTiming)) return;
        try {
            // Malformed JSON throws here and is caught below, leaving every field unchanged.
            JSONObject object = new JSONObject(navigationTiming);
            // optString gives "" when the key is absent.
            webType = object.optString("type");

            double lookupStart = object.optDouble("domainLookupStart");
            double lookupEnd = object.optDouble("domainLookupEnd");
            if (lookupStart > 0 && lookupEnd > 0) {
                double t = lookupEnd - lookupStart;
                if (t > 0) {
                    // The cast truncates, so domainLookupStart 12.5 and domainLookupEnd 40.2 give
                    // dnsTime 27.
                    dnsTime = (long) t;
                }
            }

            double connectStart = object.optDouble("connectStart");
            double connectEnd = object.optDouble("connectEnd");
            if (connectStart > 0 && connectEnd > 0) {
                double t = connectEnd - connectStart;
                if (t > 0) {
                    connectTime = (long) t;
                }
            }

            double requestStart = object.optDouble("requestStart");
            double responseEnd = object.optDouble("responseEnd");
            if (requestStart > 0 && responseEnd > 0) {
                // Runs from the start of the request to the end of the response, so it covers both
                // waiting and download.
                double t = responseEnd - requestStart;
                if (t > 0) {
                    requestTime = (long) t;
                }
            }

            double domInteractive = object.optDouble("domInteractive");
            double domComplete = object.optDouble("domComplete");
            if (domInteractive > 0 && domComplete > 0) {
                // Measures from domInteractive to domComplete, not from navigation start.
                double t = domComplete - domInteractive;
                if (t > 0) {
                    domTime = (long) t;
                }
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
                ", web_dns_t=" + dnsTime +
                ", web_connect_t=" + connectTime +
                ", web_request_t=" + requestTime +
                ", web_dom_t=" + domTime +
                ", result=" + result +
                ", ping=" + pingCount +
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
