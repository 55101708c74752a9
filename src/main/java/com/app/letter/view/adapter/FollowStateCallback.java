/*
 * Reacts to the result of a follow request started from a MsgVisitAdapter row, holding the
 * adapter, the row's UserItem and its follow icon view. Failure posts a FollowToggleTask to the
 * handler returned for the adapter's activity. Success with an equal UserItem copies its verified
 * flag into the matching account through updateFollowState.
 */
package com.app.letter.view.adapter;

import android.view.View;

import app.config.AppDiagnostics;
import app.user.follow.ResponseCallback;
import app.recommend.model.UserItem;

public class FollowStateCallback implements ResponseCallback {
    public final MsgVisitAdapter adapter;
    public final UserItem item;
    public final View view;

    public FollowStateCallback(MsgVisitAdapter msgVisitAdapter, UserItem userItem, View view) {
        this.adapter = msgVisitAdapter;
        this.item = userItem;
        this.view = view;
    }

    @Override
    public void onFailure(Object result, boolean value) {
        AppDiagnostics.getBaseHandlerForContext(MsgVisitAdapter.getActivity(this.adapter)).post(new FollowToggleTask(this));
    }

    @Override
    public void onSuccess(Object result, boolean value) {
        if (result != null && (result instanceof UserItem)) {
            UserItem userItem = (UserItem) result;
            if (userItem.equals(this.item)) {
                MsgVisitAdapter.updateFollowState(MsgVisitAdapter.getAccounts(this.adapter), userItem);
            }
        }
    }
}
