/*
 * Runs on the fragment's handler after a successful delete and records the deleted feed id as the
 * activity's current video id.
 */
package com.torrovex.video.chat.activity;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.livesdk.ChatFraSdk;

public class DeleteSuccessTask implements Runnable {
    public final DeleteCallback callback;

    public DeleteSuccessTask(DeleteCallback deleteCallback) {
        this.callback = deleteCallback;
    }

    @Override
    public void run() {
        this.callback.activity.setCurrentVideoId(this.callback.fragment.feedItem.getFeedId());
        // With two or fewer items in the live-room list for this data type, landscape is switched
        // off through the callback if it exists, the list refreshes and action 3 is reported;
        // otherwise the activity goes back, and the dialog closes only while the activity is
        // alive.
        if (HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, "" + this.callback.activity.getVideoDataType()).size() <= 2) {
            ChatFraSdk.ChatFraCMCallBack chatFraCMCallBack = this.callback.fragment.chatFraCMCallBack;
            if (chatFraCMCallBack != null) {
                chatFraCMCallBack.onSwitchLandscape(false);
            }
            this.callback.activity.refreshVideoList();
            this.callback.fragment.report_kewl_video_action(3);
        } else {
            this.callback.activity.handleBackToPreviousPage();
            if (this.callback.fragment.deleteDialog != null && this.callback.fragment.isActivityAlive()) {
                this.callback.fragment.deleteDialog.dismiss();
            }
        }
    }
}
