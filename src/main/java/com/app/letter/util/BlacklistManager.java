/*
 * Gives one shared entry point for blacklist and banner requests. Each method builds the matching
 * message from its page or user id and callback and hands it to HttpManager to send, so results
 * arrive only through the callback. The object holds no state besides the singleton itself.
 */
package com.app.letter.util;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.letter.message.AddToBlacklistMessage;
import com.app.letter.message.RequestBannerMessage;
import com.app.letter.message.RequestBlacklistMessage;
import com.app.letter.message.RemoveFromBlacklistMessage;

public class BlacklistManager {

    public static BlacklistManager instance;

    /**
     * Created on first use and never cleared afterwards.
     */
    public static BlacklistManager getInstance() {
        if (instance == null) {
            synchronized (BlacklistManager.class) {
                if (instance == null) {
                    instance = new BlacklistManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request and returns at once without checking page. The reply reaches the caller
     * only through the callback.
     */
    public void getBlacklist(int page, AsyncActionCallback callback) {
        RequestBlacklistMessage msg = new RequestBlacklistMessage(page, callback);
        HttpManager.getInstance().send(msg);
    }

    public void removeFromBlacklist(String rid, AsyncActionCallback callback) {
        RemoveFromBlacklistMessage msg = new RemoveFromBlacklistMessage(rid, callback);
        HttpManager.getInstance().send(msg);
    }

    public void addToBlacklist(String rid, AsyncActionCallback callback) {
        AddToBlacklistMessage msg = new AddToBlacklistMessage(rid, callback);
        HttpManager.getInstance().send(msg);
    }

    public void getBannerList(int page, AsyncActionCallback callback) {
        RequestBannerMessage msg = new RequestBannerMessage(page, callback);
        HttpManager.getInstance().send(msg);
    }

}
