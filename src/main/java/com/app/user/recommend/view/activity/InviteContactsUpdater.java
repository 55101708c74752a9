/*
 * Applies one fetched invite page to the activity's contact list on the main thread. On the first
 * invocation it adds an "invite friends" title and reports result 1 through the loader's callback;
 * on later invocations it calls w() on the list view instead. It finally redraws the list and sets
 * syncState to 1, which lets loadInviteContacts accept further pages.
 */
package com.app.user.recommend.view.activity;

import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.recommend.presenter.BO.RecContactBO;

import java.util.List;

public class InviteContactsUpdater implements Runnable {

    public final InviteContactsLoader loader;

    public final List contacts;

    public InviteContactsUpdater(InviteContactsLoader loader, List contacts) {
        this.loader = loader;
        this.contacts = contacts;
    }

    @Override
    public void run() {

        RecContactBO contactTitle = null;
        boolean isInitContacts = false;
        if (loader.isFirstInvoke) {
            contactTitle = new RecContactBO();
            contactTitle.setItemType(0);
            contactTitle.setTitle(loader.activity.getString(R.string.invite_friends));
            FindContactsActivity.getContactList(loader.activity).add(contactTitle);
        }

        // An empty page removes the title added above. For later pages, the empty view appears
        // only when the whole list has no rows.
        if (contacts == null || contacts.size() == 0) {
            FindContactsActivity.getContactList(loader.activity).remove(contactTitle);
            if (!loader.isFirstInvoke) {
                if (FindContactsActivity.getContactList(loader.activity).size() == 0) {
                    FindContactsActivity.showEmptyLayout(loader.activity);
                }
                FindContactsActivity.getContactListView(loader.activity).w();
            } else {
                if (loader.callback != null) {
                    loader.callback.onResult(1, null);
                }
            }
        } else {

            // Skips candidates whose name plus formatted phone matches a recommended contact in
            // contactIndexMap; the remaining ones become type 2 rows.
            for (RecContactBO contactBO : (List<RecContactBO>) contacts) {
                if(FindContactsActivity.getContactIndexMap(loader.activity) != null
                        && FindContactsActivity.getContactIndexMap(loader.activity).containsKey(contactBO.getName() + LinkliveSDK.getInstance().getLinkVPrivateInterface().formatPhone(contactBO.getPhone(), contactBO.getCountryCode()))){
                    continue;
                }
                contactBO.setItemType(2);
                FindContactsActivity.getContactList(loader.activity).add(contactBO);
                isInitContacts = true;
            }

            // Drops the title when every candidate was already recommended, so no header is left
            // without rows.
            if (loader.isFirstInvoke
                    && !isInitContacts
                    && contactTitle != null) {
                FindContactsActivity.getContactList(loader.activity).remove(contactTitle);
            }

            if (isInitContacts) {
                if (!loader.isFirstInvoke) {
                    FindContactsActivity.getContactListView(loader.activity).w();
                } else {
                    if (loader.callback != null) {
                        loader.callback.onResult(1, null);
                    }
                }
            } else {
                if (!loader.isFirstInvoke) {
                    FindContactsActivity.getContactListView(loader.activity).w();
                } else {
                    if (loader.callback != null) {
                        loader.callback.onResult(1, null);
                    }
                }
            }
        }
        // Reached on every path, including an empty page, so syncState does not stay at 3 once a
        // page has been applied.
        FindContactsActivity.getContactsAdapter(loader.activity).notifyDataSetChanged();
        FindContactsActivity.setSyncState(loader.activity, 1);
    }
}
