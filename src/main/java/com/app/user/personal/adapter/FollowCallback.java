/*
 * Receives the result of a follow request started from MyFootprintsAdapter for one row's UserItem
 * and button. On failure it posts FollowToggleRunnable to undo the optimistic toggle. On success
 * it writes the returned state back into the adapter's footprints.
 */
package com.app.user.personal.adapter;

import android.view.View;

import app.user.follow.ResponseCallback;
import app.recommend.model.UserItem;
import app.config.AppDiagnostics;

public class FollowCallback implements ResponseCallback {
    public final MyFootprintsAdapter adapter;
    public final UserItem item;
    public final View view;

    public FollowCallback(MyFootprintsAdapter adapter, UserItem userItem, View clickView) {
        this.adapter = adapter;
        this.item = userItem;
        this.view = clickView;
    }

    @Override
    public void onFailure(Object paramObject, boolean paramBoolean) {
        AppDiagnostics.getBaseHandlerForContext(adapter.activity).post(new FollowToggleRunnable(this));
    }

    @Override
    public void onSuccess(Object paramObject, boolean paramBoolean) {
        // Only a returned UserItem equal to this row's item updates the footprints; anything else
        // is ignored.
        if ((paramObject != null) && ((paramObject instanceof UserItem))) {
            UserItem userItem = (UserItem) paramObject;
            if (userItem.equals(this.item)) {
                adapter.updateFollowState(adapter.footprints, userItem);
            }
        }
    }
}
