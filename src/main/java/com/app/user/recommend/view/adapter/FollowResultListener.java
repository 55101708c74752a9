/*
 * Receives the outcome of an anchor follow request sent by AncRecommendFollowAdapter. It keeps the
 * friend, the button and the row position so the result can be applied later on the main thread.
 */
package com.app.user.recommend.view.adapter;

import android.widget.ImageView;

import com.app.user.account.AnchorFriend;

import app.config.AppDiagnostics;
import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

class FollowResultListener implements ResponseCallback {

    AnchorFriend friend;
    ImageView view;
    int position;
    AncRecommendFollowAdapter adapter;

    public FollowResultListener(AncRecommendFollowAdapter adapter, AnchorFriend bo, ImageView view, int position) {
        this.adapter = adapter;
        this.friend = bo;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, boolean followed) {
        // followed is passed to FollowStateRunnable as the state to apply: true means now
        // following.
        MainThreadExecutor.post(new FollowStateRunnable(this, followed));
    }

    @Override
    public void onFailure(Object data, boolean isEmptyData) {
        // On failure, the button is re-enabled through the activity's handler only while the
        // activity exists and is neither destroyed nor finishing. Nothing else changes.
        if (!(adapter.getActivity() == null || adapter.getActivity().isDestroyed() || adapter.getActivity().isFinishing())) {
            AppDiagnostics.getBaseHandlerForContext(adapter.getActivity()).post(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            });
        }


    }
}
