/*
 * Wraps banner and blacklist requests as message objects and hands them to the shared HttpManager.
 * Each method returns immediately, and results reach the caller's AsyncActionCallback carried
 * inside the message. The manager keeps no state apart from its lazily created shared instance.
 */
package com.cmcm.letter.util;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.letter.message.AddToBlacklistMessage;
import com.cmcm.letter.message.RemoveFromBlacklistMessage;
import com.cmcm.letter.message.RequestBannerMessage;
import com.cmcm.letter.message.RequestBlacklistMessage;

/**
 * Manager for blacklist operations (add/remove blocked users).
 */
public class BlacklistManager {
    /**
     * Created on the first getInstance call and never cleared in this class.
     */
    public static BlacklistManager sInstance;

    /**
     * Checks again under the class lock so that concurrent first calls create only one manager.
     */
    public static BlacklistManager getInstance() {
        if (sInstance == null) {
            synchronized (BlacklistManager.class) {
                if (sInstance == null) {
                    sInstance = new BlacklistManager();
                }
            }
        }
        return sInstance;
    }

    /** Requests banner info. */
    public void requestBanner(int page, AsyncActionCallback callback) {
        // The page number is passed through unchecked.
        HttpManager.getInstance().sendMessage(new RequestBannerMessage(page, callback));
    }

    /** Requests the blacklist. */
    public void requestBlacklist(int page, AsyncActionCallback callback) {
        HttpManager.getInstance().sendMessage(new RequestBlacklistMessage(page, callback));
    }

    /** Adds a user to the blacklist. */
    public void addToBlacklist(String userId, AsyncActionCallback callback) {
        // userId is not validated here, so callers such as BlockadeDialog check for an empty id
        // before calling.
        HttpManager.getInstance().sendMessage(new AddToBlacklistMessage(userId, callback));
    }

    /** Removes a user from the blacklist. */
    public void removeFromBlacklist(String userId, AsyncActionCallback callback) {
        HttpManager.getInstance().sendMessage(new RemoveFromBlacklistMessage(userId, callback));
    }
}
