/*
 * Applies one applicant-list result to the dialog on the handler's thread, then recounts
 * applicants and resets the adapter through refreshApplyList(true).
 */
package com.torrovex.video.chat.vcall.host;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import app.live.groupcall.request.ApplyListResult;

public class ApplyLoadRunnable implements Runnable {

    public final ApplyLoadCallback callback;
    public final ApplyListResult result;

    public ApplyLoadRunnable(ApplyLoadCallback callback, ApplyListResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null && result.applyList != null) {
            // A refresh replaces the dialog's list with the result's own list object; a later page
            // appends only entries that indexOf does not already find.
            if (callback.refresh) {
                callback.dialog.applyUsers = result.applyList;
            } else {
                for (GroupLiveApplyOrCancelData.ApplyUserInfo info : result.applyList) {
                    if (callback.dialog.applyUsers.indexOf(info) < 0) {
                        callback.dialog.applyUsers.add(info);
                    }
                }
            }
        } else {
            // A null result or null list on a refresh empties the applicants; on a paged load the
            // current list is kept.
            if (callback.refresh) {
                callback.dialog.applyUsers.clear();
            }
        }
        callback.dialog.refreshApplyList(true);
        if (callback.dialog.otherList != null) {
            callback.dialog.otherList.w();
        }
    }
}
