/*
 * Fills sPreloadList with web page URLs once, when the class loads, then rewrites each entry to
 * carry the cache=1 query parameter. The static block gathers the URLs from server and config
 * getters before appendSuffix runs. Any exception thrown by appendSuffix is caught, so class
 * loading still completes.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.user.personal.fragment.MyAttributeBaseFragment;

import app.kingdom.config.KingdomConfig;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Web页面要访问的常量，地址。
 */
public class WebConstants {

    private static final String TAG = "WebConstants";
    /**
     * Public and mutable; after class loading, every entry already ends with the cache parameter.
     */
    public static List<String> sPreloadList = new ArrayList<String>();
    static {
        sPreloadList.add(ServerUrls.getPrimaryPageUrl());
        sPreloadList.add(UserUtils.BROADCASTER_DASHBOARD);
        sPreloadList.add(MyAttributeBaseFragment.getAcademyUrl());
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/newstar/index.html");
        sPreloadList.add(KingdomConfig.privilegeUrl);
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/kingdom-task/dist/index.html");
        sPreloadList.add(ServerUrls.getSecondaryPageUrl());
        sPreloadList.add(ServerUrls.getTertiaryPageUrl());
        sPreloadList.add(CloudConfigDefine.getTradingBillUrl());
        sPreloadList.add(CloudConfigDefine.getTradingBillUrl());
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/union/dist/index.html");
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/union/dist/manage.html");
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/vip/dist/index.html");
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/protocol/dist/communityPolicy.html");
        sPreloadList.add(ServerUrls.h5BaseUrl()+"/app/toothfaq/dist/index.html");
        try {
            // An exception inside appendSuffix leaves the original, unsuffixed entries, because
            // the list is only replaced at the very end.
            appendSuffix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void appendSuffix() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < sPreloadList.size(); i++) {
            String before = sPreloadList.get(i);
            // Null or empty entries are dropped, so the list can end up shorter than it was
            // filled.
            if (!TextUtils.isEmpty(before)) {
                String log = "appendSuffix: before = " + before;
                String after;
                // Examples: "page?" becomes "page?cache=1"; "page#" and "page#/" become
                // "page?cache=1" with the fragment dropped; "page?a=1" becomes "page?a=1&cache=1";
                // "page" becomes "page?cache=1".
                if (before.endsWith("?")) {
                    // SUFFIX is a compile-time constant, so its value is available here even
                    // though the static block runs before its declaration.
                    after = before + SUFFIX;
                } else if (before.endsWith("#") || before.endsWith("#/")) {
                    after = before.substring(0, before.lastIndexOf("#")) + "?" + SUFFIX;
                } else if (before.contains("?")) {
                    after = before + "&" + SUFFIX;
                } else {
                    after = before + "?" + SUFFIX;
                }
                list.add(after);
                log = "appendSuffix: after = " + after;
            }
        }
        // Replacing the contents in place keeps the same list object that other code reads.
        sPreloadList.clear();
        sPreloadList.addAll(list);
    }

    //后缀
    private static final String SUFFIX = "cache=1";
}
