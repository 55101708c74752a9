/*
 * Fetches one page of invite contacts on a pool thread, starting at the activity's contactOffset.
 * It then advances that offset by the SDK page size and hands the page to InviteContactsUpdater on
 * the main thread.
 */
package com.app.user.recommend.view.activity;

import com.app.livesdk.LinkliveSDK;

import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;

import java.util.ArrayList;

public class InviteContactsLoader implements Runnable {

    public final FindContactsActivity activity;

    public final boolean isFirstInvoke;

    public final ResultCallback callback;

    public InviteContactsLoader(FindContactsActivity activity, boolean isFirstInvoke,
            ResultCallback callback) {
        this.activity = activity;
        this.isFirstInvoke = isFirstInvoke;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList contacts = LinkliveSDK.getInstance().getLinkVPrivateInterface().getContacts(FindContactsActivity.getContactOffset(activity));
        // The offset advances after every fetch, including an empty one, so the next pull-up asks
        // for the following page.
        FindContactsActivity.setContactOffset(activity,FindContactsActivity.getContactOffset(activity) + LinkliveSDK.getInstance().getLinkVPrivateInterface().getPageSize());
        MainThreadExecutor.runOnMain(new InviteContactsUpdater(this,contacts));
    }
}
