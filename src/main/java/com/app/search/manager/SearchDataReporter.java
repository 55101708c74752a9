/*
 * Sends two search analytics events: one for a search action and one for the time spent on a
 * search page. Each event is built as a BaseTracerImpl with named values, tagged with the current
 * user's id, and reported at once.
 */
package com.app.search.manager;

import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

public class SearchDataReporter {

    public static void reportSearch(int logs, String kid, String button, String liveId, String selectedUid) {

        new BaseTracerImpl("kewl_search_new1").setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("logs", logs)
                .setV("kid", kid)
                .setV("button", button)
                .setV("liveid2", liveId)
                .setV("userid3", selectedUid)
                .report();
    }

    public static void reportSearchTime(int page, long length) {
        new BaseTracerImpl("kewl_search_time").setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("page", page)
                .setV("length", length)
                .report();
    }
}
