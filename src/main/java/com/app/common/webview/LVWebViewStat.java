/*
 * Holds timing and outcome data for one WebView page load as public fields that callers fill in.
 * Seven STEP_* constants are numbered 0 to 6, like the step0_t to step6_t fields. parsePerformance
 * turns a page's performance-timing JSON into four web_* durations, and toString prints the fields
 * for logging.
 */
package com.app.common.webview;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView performance parameter<br>
 * <p>
 * <br>
 */
public class LVWebViewStat {
    /**
     * Plain int codes from 0 to 6, matching the step field suffixes.
     */
    public static final int STEP_INIT_START = 0;
    public static final int STEP_INIT_FINISH = 1;
    public static final int STEP_LOAD_START = 2;
    public static final int STEP_LOAD_REDIRECT = 3;
    public static final int STEP_LOAD_START_RESPONSE = 4;
    public static final int STEP_LOAD_FAILURE_RESPONSE = 5;
    public static final int STEP_LOAD_SUCCESS_RESPONSE = 6;

    /**
     * String fields start empty rather than null; numeric fields start at 0.
     */
    public String url = "";

    public long step0_t;

    public long step1_t;

    public long step2_t;

    public long step3_t;

    public long step4_t;

    public long step5_t;

    public long step6_t;

    /**
     * last success step
     */
    public int end_step;

    /**
     * all step flow elapsed time ms
     */
    public long total_t;

    /**
     * page load elapsed time ms
     */
    public long total_show_t;

    /**
     * web performance
     */
    public String web_type = "";

    /**
     * DNS ms
     */
    public long web_dns_t;

    /**
     * connect ms
     */
    public long web_connect_t;

    /**
     * request ms
     */
    public long web_request_t;

    /**
     * web domComplete ms
     */
    public long web_dom_t;

    /**
     * @see com.app.common.webview.LVWebViewStat.Result
     */
    public Result result;

    public int ping;

    public int net_change;

    /**
     * app foregrounding
     */
    public int foreground;

    public int preloaded;

    /**
     * error code
     */
    public int error_code;

    /**
     * error message
     */
    public String error_msg = "";

    /**
     * redirect url
     */
    public String endRedirectUrl = "";

    /**
     * eg: a->b->c->d->total_t
     */
    public String redirectUrlPath = "";

    /**
     * toString leaves this field out.
     */
    public boolean occurError;

    /**
     * Parses WebView performance timing JSON into the web_* fields.
     *
     * @param json WebView Performance
     */
    public void parsePerformance(String json) {
        // Null or empty input leaves every web_* field unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(json);
            // optString gives an empty string when type is absent.
            web_type = obj.optString("type");
            // dns
            double t1 = obj.optDouble("domainLookupStart");
            // optDouble gives NaN for a missing or non-numeric key, and NaN fails the > 0 tests
            // below, so that pair is skipped.
            double t2 = obj.optDouble("domainLookupEnd");
            // Both marks must be positive and the end must come after the start, or the field
            // keeps its earlier value. Example: a lookup from 12.4 to 30.9 gives 18.5, stored as
            // 18 after truncation.
            if (t1 > 0 && t2 > 0) {
                double t = t2 - t1;
                if (t > 0) {
                    web_dns_t = (long) t;
                }
            }

            // connect
            t1 = obj.optDouble("connectStart");
            t2 = obj.optDouble("connectEnd");
            if (t1 > 0 && t2 > 0) {
                double t = t2 - t1;
                if (t > 0) {
                    web_connect_t = (long) t;
                }
            }

            // request
            t1 = obj.optDouble("requestStart");
            // Request time runs from requestStart to responseEnd, so it covers the response
            // download as well.
            t2 = obj.optDouble("responseEnd");
            if (t1 > 0 && t2 > 0) {
                double t = t2 - t1;
                if (t > 0) {
                    web_request_t = (long) t;
                }
            }

            // dom complete
            t1 = obj.optDouble("domInteractive");
            // Measured from domInteractive, not from the start of navigation.
            t2 = obj.optDouble("domComplete");
            if (t1 > 0 && t2 > 0) {
                double t = t2 - t1;
                if (t > 0) {
                    web_dom_t = (long) t;
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed input changes no field.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The label reads CMWebViewStat rather than the class name, and occurError is not printed.
        return "CMWebViewStat{" +
                "url='" + url + '\'' +
                ", step0_t=" + step0_t +
                ", step1_t=" + step1_t +
                ", step2_t=" + step2_t +
                ", step3_t=" + step3_t +
                ", step4_t=" + step4_t +
                ", step5_t=" + step5_t +
                ", step6_t=" + step6_t +
                ", end_step=" + end_step +
                ", total_t=" + total_t +
                ", total_show_t=" + total_show_t +
                ", web_type='" + web_type + '\'' +
                ", web_dns_t=" + web_dns_t +
                ", web_connect_t=" + web_connect_t +
                ", web_request_t=" + web_request_t +
                ", web_dom_t=" + web_dom_t +
                ", result=" + result +
                ", ping=" + ping +
                ", net_change=" + net_change +
                ", foreground=" + foreground +
                ", preloaded=" + preloaded +
                ", error_code=" + error_code +
                ", error_msg='" + error_msg + '\'' +
                ", endRedirectUrl='" + endRedirectUrl + '\'' +
                ", redirectUrlPath='" + redirectUrlPath + '\'' +
                '}';
    }

    /**
     * result stays null, not DEFAULT, until it is assigned.
     */
    public enum Result {
        DEFAULT,
        SUCCESS,
        FAILURE,
        CANCEL,
    }
}
