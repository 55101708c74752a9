/*
 * Stores the searched users of each account as a JSON list in the search_history_data preferences,
 * keyed by the current user id. getHistory decodes that list with Gson, and addHistory and
 * removeHistory read it through getHistory, change it and write it back with apply. The newest
 * entry comes first.
 */
package com.app.search.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountManager;
import com.google.gson.Gson;

import app.module.search.sp.SearchHistoryListType;

import java.util.ArrayList;
import java.util.List;

public class SearchHistorySP {

    public static SearchHistorySP instance;

    /**
     * Lazy singleton. The class lock is taken only while instance is still null.
     */
    public static SearchHistorySP getInstance() {
        if (instance == null) {
            synchronized (SearchHistorySP.class) {
                if (instance == null) {
                    instance = new SearchHistorySP();
                }
            }
        }
        return instance;
    }

    public List<AccountActionUtil.SearchUserInfo> getHistory(Context ctx) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences sp = ctx.getSharedPreferences("search_history_data", Context.MODE_PRIVATE);
        String listJson = sp.getString(AccountManager.getInst().getCurrentUserId(), null);
        // With no saved entry the string is null and Gson returns null, so callers must handle
        // null as well as an empty list.
        return new Gson().fromJson(listJson, new SearchHistoryListType(this).getType());
    }

    public void addHistory(Context ctx, AccountActionUtil.SearchUserInfo history) {
        if (ctx == null || history == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences("search_history_data", Context.MODE_PRIVATE);
        List<AccountActionUtil.SearchUserInfo> list = getHistory(ctx);
        if (list == null) {
            list = new ArrayList<>();
        }

        // An entry whose userid is already saved is neither inserted nor moved to the front. An
        // empty userid never counts as a duplicate.
        boolean shouldInsert = true;
        if (list.size() > 0) {
            for (AccountActionUtil.SearchUserInfo item : list) {
                if (!TextUtils.isEmpty(history.userid) && history.userid.equals(item.userid)) {
                    shouldInsert = false;
                    break;
                }
            }
        }

        if (shouldInsert) {
            // Keep at most 10 entries, the newest first
            if (list.size() >= 10) {
                // Trims from the tail down to 9 entries, so the insert below brings the list to
                // 10. For example, 10 saved entries give size 1, which means one removal, and the
                // list is back to 10 after the insert.
                int size = list.size() - 9;
                for (int i = 0; i < size; i++) {
                    list.remove(list.size() - 1);
                }
            }
            list.add(0, history);
            String listJson = new Gson().toJson(list);
            sp.edit().putString(AccountManager.getInst().getCurrentUserId(), listJson).apply();
        }
    }

    public void removeHistory(Context ctx, AccountActionUtil.SearchUserInfo history) {
        if (ctx == null || history == null) {
            return;
        }

        List<AccountActionUtil.SearchUserInfo> list = getHistory(ctx);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            // Iterates over a copy, so list.remove does not break the loop. Only the first
            // matching userid is removed and saved, and nothing is written when no entry matches.
            for (AccountActionUtil.SearchUserInfo item : new ArrayList<>(list)) {
                if (!TextUtils.isEmpty(history.userid) && history.userid.equals(item.userid)) {
                    list.remove(item);
                    String listJson = new Gson().toJson(list);
                    SharedPreferences sp = ctx.getSharedPreferences("search_history_data", Context.MODE_PRIVATE);
                    sp.edit().putString(AccountManager.getInst().getCurrentUserId(), listJson).apply();
                    break;
                }
            }
        }
    }
}
