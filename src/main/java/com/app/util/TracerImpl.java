/*
 * Implements AppState's listener with app-level diagnostics: foreground state, network-change
 * checks, a reachability test that fills in a CMWebViewStat, and two analytics events. The class
 * is a lazily created process-wide singleton, and getInstance is synchronized so that concurrent
 * first calls share one instance.
 */
package com.app.util;

import com.app.common.webview.CMWebViewStat;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.NetTestManager;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.config.AppDiagnostics;

public class TracerImpl implements AppState.AppListener {

    private static TracerImpl instance;

    public static synchronized TracerImpl getInstance() {
        if (instance == null) {
            instance = new TracerImpl();
        }
        return instance;
    }

    @Override
    public boolean isForeground() {
        return AppState.getActions().getActStatusNumber(2) > 0;
    }

    @Override
    public boolean isNetworkChanged(String host, long start, long end) {
        return AppDiagnostics.isNetworkChangeAffected(host, start, end);
    }

    @Override
    public void pingGoogle(final CMWebViewStat stat) {
        final GoolgePingConfig config = new GoolgePingConfig(null, "www.google.com", 80, 10 * 1000, true);
        // The callback writes into the caller's stat. ping becomes 1 on success and 2 on failure.
        // netChange becomes 2 only when the network changed between config.startTs and
        // config.endTs, and otherwise keeps its earlier value.
        config.setTestCb(bOk -> {
            boolean changed = AppDiagnostics.isNetworkChangeAffected("www.google.com", config.startTs, config.endTs);
            if (changed) {
                stat.netChange = 2;
            }

            stat.ping = bOk ? 1 : 2;
        });
        NetTestManager.getInstance().addNetTask(config);
    }

    @Override
    public void report(int mainCode, int subCode, final String descr) {
        EventBuilder event = BatchEvent.createBatch("kewl_bug_probe");
        event.putInt("maincode", mainCode);
        event.putInt("subcode", subCode);
        // Appending an empty string turns a null descr into the text "null" instead of passing
        // null.
        event.putString("descr", descr + "");
        event.report();
    }

    @Override
    public void report(final CMWebViewStat stat) {
        // A null stat is ignored and no event is sent.
        if (stat == null) {
            return;
        }

        reportImpl(stat);
    }

    private void reportImpl(CMWebViewStat stat) {
        // Each stat field goes into the event under a fixed key, and nothing is sent until the
        // final report call.
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_web_tracer");
        // 链接
        builder.putString("url", stat.url);
        // 时间段
        builder.putLong("step0_t", stat.step0Time);
        builder.putLong("step1_t", stat.step1Time);
        builder.putLong("step2_t", stat.step2Time);
        builder.putLong("step3_t", stat.step3Time);
        builder.putLong("step4_t", stat.step4Time);
        builder.putLong("step5_t", stat.step5Time);
        builder.putLong("step6_t", stat.step6Time);
        builder.putInt("end_step", stat.endStep);
        builder.putLong("total_t", stat.totalTime);
        builder.putLong("total_show_t", stat.totalShowTime);
        builder.putString("web_type", stat.webType);

        builder.putLong("web_dns_t", stat.webDnsTime);
        builder.putLong("web_connect_t", stat.webConnectTime);
        builder.putLong("web_request_t", stat.webRequestTime);
        builder.putLong("web_dom_t", stat.webDomTime);
        // 请求结果
        builder.putInt("result", stat.result.ordinal());
        builder.putInt("ping", stat.ping);
        builder.putInt("net_change", stat.netChange);
        builder.putInt("foreground", stat.foreground);
        builder.putInt("preloaded", stat.preloaded);
        builder.putInt("error_code", stat.errorCode);
        builder.putString("error_msg", stat.errorMsg);
        builder.putString("endredirecturl_t",stat.endRedirectUrl);
        builder.putString("redirecturlpath_t",stat.redirectUrlPath);

        builder.report();
    }
}
