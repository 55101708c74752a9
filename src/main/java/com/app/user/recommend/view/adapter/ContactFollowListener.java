/*
 * Receives the outcome of a contact follow or unfollow request sent by
 * ContactsAdapter.requestFollow and hands it to the UI. A success is moved to the main thread
 * through ContactFollowStateRunnable, while a failure only re-enables the button.
 */
package com.app.user.recommend.view.adapter;

import android.widget.ImageView;

import com.app.user.recommend.presenter.BO.RecContactBO;

import app.config.AppDiagnostics;
import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

/**
 * 处理关注联系人后的结果监听器
 */
class ContactFollowListener implements ResponseCallback {

    RecContactBO contact = null;
    ImageView view = null;
    ContactsAdapter adapter = null;

    public ContactFollowListener(ContactsAdapter adapter, RecContactBO contact, ImageView view) {
        this.adapter = adapter;
        this.contact = contact;
        this.view = view;
    }

    @Override
    public void onSuccess(Object o, boolean b) {
        // b is passed on as the state to apply: true marks the contact followed and false marks it
        // unfollowed.
        MainThreadExecutor.post(new ContactFollowStateRunnable(this, b));
    }

    @Override
    public void onFailure(Object o, boolean b) {
        // The button is re-enabled through the activity's handler only while the activity exists
        // and is neither destroyed nor finishing. Otherwise the failure is dropped.
        if(!(adapter.getActivity() == null || adapter.getActivity().isDestroyed() || adapter.getActivity().isFinishing())){
            AppDiagnostics.getBaseHandlerForContext(adapter.getActivity()).post(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            });
        }
    }
}
