/*
 * Applies one apply-list reply to the dialog on its handler. A reset reply replaces the list, the
 * count and the apply state, while a paged reply appends entries that are not yet present.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import app.live.groupcall.request.ApplyListResult;

import java.util.ArrayList;

public class LoadResultTask implements Runnable {

    public final LoadCallback callback;
    public final int code;
    public final Object result;

    public LoadResultTask(LoadCallback loadCallback, int i, Object obj) {
        this.callback = loadCallback;
        this.code = i;
        this.result = obj;
    }

    @Override
    public void run() {
        // Anything other than code 1 with an ApplyListResult is dropped without touching the list;
        // only the pull indicator is stopped.
        if (code == 1 && result != null && result instanceof ApplyListResult) {
            ApplyListResult listResult = (ApplyListResult) result;
            if (listResult != null && listResult.applyList != null) {
                // Only a reset reply carries totalApply and isApply into the dialog; appended
                // pages leave applyCount and applyState unchanged.
                if (callback.reset) {
                    callback.dialog.applyList = listResult.applyList;
                    callback.dialog.applyCount = listResult.totalApply;
                    callback.dialog.applyState = listResult.isApply;
                } else {
                    for (GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo : listResult.applyList) {
                        // indexOf matches through ApplyUserInfo.equals, so whether a repeated user
                        // is caught depends on that method, unlike addApply, which matches by uid.
                        if (callback.dialog.applyList.indexOf(applyUserInfo) < 0) {
                            callback.dialog.applyList.add(applyUserInfo);
                        }
                    }
                }
            } else if (callback.reset) {
                // A reset with no list still clears the dialog, so applicants from an earlier load
                // are not left on screen.
                callback.dialog.applyList = new ArrayList<>();
                callback.dialog.applyCount = 0;
                callback.dialog.applyState = 0;
            }
            callback.dialog.refreshList();
            // The button text size is recalculated only after a reset load.
            if (callback.reset) {
                callback.dialog.refreshCountText();
            }
        }
        callback.dialog.pullListView.w();
    }
}
